package io.github.melriro.flow.ui.screens.settings

// Routes the bedtime reminder toggle through the permission check before updating the view model
internal class BedtimeReminderHandler(
    private val checkPermissionAndToggle: (Boolean, (Boolean) -> Unit) -> Unit,
    private val viewModel: TimeManagementViewModel
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // The view model changes only if checkPermissionAndToggle calls back, using the value it
        // supplies.
        checkPermissionAndToggle(enabled) { viewModel.toggleBedtimeReminder(it) }
    }
}
