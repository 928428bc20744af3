/*
 * Emits one chip for each blocked topic. It reads blockedTopics.value during composition, so any
 * new set assigned to the state recomposes the row.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class BlockedTopicsFlowRowContent(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {

    @Composable
    operator fun invoke(flowRow: FlowRowScope) {
        // Chips follow the set's iteration order, and an empty set emits nothing.
        blockedTopics.value.forEach { topic ->
            val onRemove = BlockedTopicRemoveAction(coroutineScope, context, topic, blockedTopics)
            BlockedTopicChip(topic = topic, onRemove = onRemove)
        }
    }
}
