/*
 * Binds a minute count to a callback as a no-argument action.
 */
package io.github.melriro.flow.ui.screens.settings

internal class FrequencyPickerConfirm (
    private val onConfirm: (Int) -> Unit,
    private val minutes: Int,
) : () -> Unit {
    override fun invoke() = onConfirm(minutes)
}
