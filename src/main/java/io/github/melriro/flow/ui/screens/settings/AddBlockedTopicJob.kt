/*
 * Suspending job that trims and lowercases the typed topic, stores it as blocked through
 * FlowNeuroEngine, copies the engine's blocked set back into state, then clears the field and its
 * focus.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope

/**
 * Stores the entered topic as blocked, reloads the blocked set and resets the input field.
 */
class AddBlockedTopicJob(
    private val context: Context,
    private val focusManager: FocusManager,
    private val newBlockedTopic: MutableState<String>,
    private val blockedTopics: MutableState<Set<String>>
) : suspend (CoroutineScope) -> Unit {
    
    override suspend fun invoke(scope: CoroutineScope) {
        // Normalizing first means " Sports " and "sports" are stored as the same topic.
        val topic = newBlockedTopic.value.trim().lowercase()
        FlowNeuroEngine.addBlockedTopic(context, topic)
        // Reads the set back from the engine after the write, so the state matches what the engine
        // holds.
        blockedTopics.value = FlowNeuroEngine.getBlockedTopics()
        newBlockedTopic.value = ""
        focusManager.clearFocus()
    }
}
