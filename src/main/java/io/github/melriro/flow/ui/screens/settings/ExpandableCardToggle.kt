/*
 * Flips a shared boolean state each time it is invoked, for use as a click handler.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class ExpandableCardToggle(private val isExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
