/*
 * Unblocks one fixed topic through FlowNeuroEngine and writes the reloaded set into shared state.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Unblocks one topic, then reloads the blocked set from the engine.
 */
internal class BlockedTopicRemoveAction(
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val topic: String,
    private val blockedTopics: MutableState<Set<String>>
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; the state changes later, when the coroutine has run.
        coroutineScope.launch {
            FlowNeuroEngine.removeBlockedTopic(context, topic)
            // A fresh set is assigned, so every composable reading blockedTopics recomposes.
            blockedTopics.value = FlowNeuroEngine.getBlockedTopics()
        }
    }
}
