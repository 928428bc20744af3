/*
 * Each call inverts the shared boolean, so two calls in a row restore its first value.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class ExpandableCardToggleNested(private val isExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isExpanded.value = !isExpanded.value
    }
}
