/*
 * Serves as a () -> Unit click callback bound to one shared flag.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.runtime.MutableState

// Shows the break frequency dialog
internal class OpenBreakFrequencyDialog(
    private val showBreakFrequencyDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // It never resets the flag to false.
        showBreakFrequencyDialog.value = true
    }
}
