/*
 * Drives the time management screen from TimeManagementViewModel's uiState: a stats card, two
 * expandable reminder cards and three dialogs whose visibility flags live in this composable.
 * Reminder switches go through checkPermissionAndToggle, which on Android 13 and later asks for
 * the notification permission before enabling a reminder and parks the toggle until the answer
 * comes. Dialog confirmations call a view model setter and then clear their own flag. Watch time
 * is refreshed once when the screen first composes.
 */
package io.github.melriro.flow.ui.screens.settings

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bedtime
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.github.melriro.flow.R

/**
 * These are the break intervals in minutes, in the order the dialog lists them. A stored value not
 * in this list leaves no row marked, and saving without a choice returns that value unchanged.
 */
private val BreakFrequencyOptions = listOf(15, 30, 45, 60, 90, 120)

/**
 * The time management screen: watch-time stats, and the bedtime and break reminders with their
 * settings. Turning a reminder on asks for the notification permission where the platform needs it.
 */
@Composable
fun TimeManagementScreen(onNavigateBack: () -> Unit, viewModel: TimeManagementViewModel = viewModel()) {
    // Parts read uiState.value at the point of use; BedtimeSection receives the State object
    // itself.
    val uiState = viewModel.uiState.collectAsState()
    // The Unit key runs this once when the screen enters composition, not on each recomposition.
    LaunchedEffect(Unit) { viewModel.refreshWatchTime() }
    val context = LocalContext.current
    // These dialog flags use plain remember, so an open dialog is lost after a configuration
    // change, while card expansion is kept by rememberSaveable.
    val showBedtimeStartPicker = remember { mutableStateOf(false) }
    val showBedtimeEndPicker = remember { mutableStateOf(false) }
    val showBreakFrequencyDialog = remember { mutableStateOf(false) }

    // The toggle waiting for the permission answer; it is called only when the permission is granted.
    var pendingToggle by remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
    // The callback gets only the grant result. pendingToggle is cleared either way, and after a
    // denial the toggle is never called, so the switch stays off.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pendingToggle?.invoke(true)
        pendingToggle = null
    }
    // Only enabling can ask for the permission, and only on API 33 or higher while it is not held.
    // Turning a reminder off, or any change on Android 12, calls toggle directly.
    val checkPermissionAndToggle: (Boolean, (Boolean) -> Unit) -> Unit = { enabled, toggle ->
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            // The toggle is stored before launching because the answer arrives later; a second
            // request before that answer replaces it.
            pendingToggle = toggle
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            toggle(enabled)
        }
    }

    // The whole screen scrolls, since expanded cards can be taller than the display.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        TimeManagementTopBar(onNavigateBack = onNavigateBack)
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            StatsHeroCard(uiState.value)
            // The switch shows the stored flag from uiState, not its own state, so it moves only
            // once the handler changes the view model.
            ReminderCard(
                icon = Icons.Filled.Bedtime,
                iconTint = MaterialTheme.colorScheme.tertiary,
                title = stringResource(R.string.bedtime_reminder_title),
                subtitle = stringResource(R.string.bedtime_reminder_subtitle),
                checked = uiState.value.bedtimeReminderEnabled,
                onCheckedChange = BedtimeReminderHandler(checkPermissionAndToggle, viewModel)
            ) {
                // The section gets the two picker flags; the matching dialogs are drawn at the end
                // of this function.
                BedtimeSection(uiState, showBedtimeStartPicker, showBedtimeEndPicker)
            }
            ReminderCard(
                icon = Icons.Filled.LocalCafe,
                iconTint = MaterialTheme.colorScheme.secondary,
                title = stringResource(R.string.break_reminder_title),
                subtitle = stringResource(R.string.break_reminder_subtitle),
                checked = uiState.value.breakReminderEnabled,
                onCheckedChange = BreakReminderHandler(checkPermissionAndToggle, viewModel)
            ) {
                // The whole row opens the frequency dialog by setting its flag through
                // OpenBreakFrequencyDialog.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = OpenBreakFrequencyDialog(showBreakFrequencyDialog))
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = stringResource(R.string.break_frequency_title), style = MaterialTheme.typography.bodyLarge)
                    // The template is filled with the stored minutes, so it shows the saved value
                    // and not a choice still open in the dialog.
                    Text(
                        text = stringResource(R.string.every_minutes_template, uiState.value.breakFrequencyMinutes),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    }

    // Each picker opens at the stored time, and its save button writes the time first and then
    // closes the dialog.
    if (showBedtimeStartPicker.value) {
        BedtimePickerDialog(
            hour = uiState.value.bedtimeStartHour,
            minute = uiState.value.bedtimeStartMinute,
            onDismiss = { showBedtimeStartPicker.value = false },
            onConfirm = { hour, minute ->
                viewModel.setBedtimeStart(hour, minute)
                showBedtimeStartPicker.value = false
            }
        )
    }
    if (showBedtimeEndPicker.value) {
        BedtimePickerDialog(
            hour = uiState.value.bedtimeEndHour,
            minute = uiState.value.bedtimeEndMinute,
            onDismiss = { showBedtimeEndPicker.value = false },
            onConfirm = { hour, minute ->
                viewModel.setBedtimeEnd(hour, minute)
                showBedtimeEndPicker.value = false
            }
        )
    }
    // The dialog starts from the stored frequency and closes after the new value is passed to
    // setBreakFrequency.
    if (showBreakFrequencyDialog.value) {
        BreakFrequencyDialog(
            currentMinutes = uiState.value.breakFrequencyMinutes,
            onDismiss = { showBreakFrequencyDialog.value = false },
            onConfirm = { minutes ->
                viewModel.setBreakFrequency(minutes)
                showBreakFrequencyDialog.value = false
            }
        )
    }
}

// Daily average of the last 7 days, with its trend against the 7 before
@Composable
private fun StatsHeroCard(uiState: TimeManagementState) {
    val isPositiveTrend = uiState.isPositiveTrend
    // The positive colour is a fixed green, not a theme colour, while a negative trend uses the
    // theme's error colour.
    val trendColor = if (isPositiveTrend) Color(0xFF2E7D32) else MaterialTheme.colorScheme.error
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(R.string.daily_average_title),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            // Integer division turns milliseconds into whole minutes: 5,430,000 ms gives 90, which
            // formatMinutes shows as "1h 30m", and anything under 60,000 ms shows "0m".
            Text(
                text = formatMinutes((uiState.dailyAverageMillis / 60_000L).toInt()),
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
            // The pill behind the trend is the trend colour at 12% alpha.
            Surface(shape = CircleShape, color = trendColor.copy(alpha = 0.12f)) {
                StatsHeroTrendContent(isPositiveTrend, trendColor, uiState)()
            }
        }
    }
}

// A reminder card: icon, title, switch and an arrow that expands its settings
@Composable
private fun ReminderCard(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    expandedContent: @Composable ColumnScope.() -> Unit
) {
    // rememberSaveable keeps each card's expansion across configuration changes, and each
    // ReminderCard call holds its own value.
    val isExpanded = rememberSaveable { mutableStateOf(false) }
    // The arrow rotates between 0 and 180 degrees, animating each time the card expands or
    // collapses.
    val rotation = animateFloatAsState(targetValue = if (isExpanded.value) 180f else 0f, label = "arrow")
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Tapping the header row and tapping the arrow button flip the same isExpanded through
            // two separate toggle objects.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = ExpandableCardToggle(isExpanded)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(iconTint.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    InfoCardIconContent(icon, iconTint)()
                }
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                    Text(
                        text = subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Switch(checked = checked, onCheckedChange = onCheckedChange)
                IconButton(onClick = ExpandableCardToggleNested(isExpanded)) {
                    ExpandArrowIconContent(rotation)()
                }
            }
            // The expanded content stays composed only while it is visible, and its scope is
            // passed on to ReminderCardExpandedContent.
            AnimatedVisibility(visible = isExpanded.value) {
                ReminderCardExpandedContent(expandedContent)(this)
            }
        }
    }
}

// Picks a time of day; the save button reads the picker through TimePickerConfirm
@Composable
private fun BedtimePickerDialog(hour: Int, minute: Int, onDismiss: () -> Unit, onConfirm: (Int, Int) -> Unit) {
    // The picker runs in 24-hour mode and starts at the stored time. Because the dialog leaves
    // composition when it closes, each opening starts again from the stored value, and
    // TimePickerConfirm reads this state when save is tapped.
    val timePickerState = rememberTimePickerState(initialHour = hour, initialMinute = minute, is24Hour = true)
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = TimePickerConfirm(onConfirm, timePickerState)) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        },
        text = { TimeInput(state = timePickerState) }
    )
}

// Lists the break intervals; a row selects its interval, save confirms the selected one
@Composable
private fun BreakFrequencyDialog(currentMinutes: Int, onDismiss: () -> Unit, onConfirm: (Int) -> Unit) {
    // The choice stays local until save. It starts from the stored value on each opening, and
    // because changing it recomposes the dialog, the save button always carries the latest choice.
    var selected by remember { mutableIntStateOf(currentMinutes) }
    // Row clicks and the option content both use this one setter, so both update the same choice.
    val select: (Int) -> Unit = { selected = it }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.break_frequency_title)) },
        text = {
            Column {
                BreakFrequencyOptions.forEach { minutes ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = FrequencyPickerSelect(select, minutes))
                    ) {
                        // Only the option equal to the current choice is marked as selected.
                        FrequencyPickerOption(minutes == selected, select, minutes)()
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = FrequencyPickerConfirm(onConfirm, selected)) { Text(stringResource(R.string.save)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}
