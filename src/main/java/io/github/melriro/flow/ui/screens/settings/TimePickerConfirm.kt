/*
 * Reads the picker's hour and minute when the action runs, not when it is created, and passes both
 * to onConfirm.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material3.TimePickerState

internal class TimePickerConfirm (
    private val onConfirm: (Int, Int) -> Unit,
    private val timePickerState: TimePickerState,
) : () -> Unit {
    override fun invoke() = onConfirm(timePickerState.hour, timePickerState.minute)
}
