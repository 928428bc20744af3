/*
 * Click handler that launches a coroutine to toggle a topic's preferred status in FlowNeuroEngine,
 * then reloads the preferred set into state.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Toggles a topic in the preferred set and reloads the set afterwards.
 */
class TopicChipClickHandler(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val preferredTopics: MutableState<Set<String>>
) : (String) -> Unit {
    
    override fun invoke(topic: String) {
        coroutineScope.launch {
            // Chooses between add and remove from the current state. With {"music"}, clicking
            // "music" removes it and clicking "art" adds it.
            if (preferredTopics.value.contains(topic)) {
                FlowNeuroEngine.removePreferredTopic(context, topic)
            } else {
                FlowNeuroEngine.addPreferredTopic(context, topic)
            }
            // Reloading after the write keeps the state in line with the engine's stored set.
            preferredTopics.value = FlowNeuroEngine.getPreferredTopics()
        }
    }
}
