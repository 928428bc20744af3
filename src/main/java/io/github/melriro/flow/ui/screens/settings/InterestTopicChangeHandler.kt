/*
 * Copies each text change from the topic input into the shared newInterestTopic state, unchanged.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.runtime.MutableState

internal class InterestTopicChangeHandler(private val newInterestTopic: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(text: String) {
        newInterestTopic.value = text
    }
}
