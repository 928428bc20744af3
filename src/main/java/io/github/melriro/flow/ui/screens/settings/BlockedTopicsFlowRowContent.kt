package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlinx.coroutines.CoroutineScope

/**
 * Chip row for the blocked-topics card. It reads blockedTopics.value during composition, so the
 * row recomposes whenever the set is replaced.
 */
internal class BlockedTopicsFlowRowContent(
    private val blockedTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) : Function3<FlowRowScope, Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(flowRow: FlowRowScope, composer: Composer, changed: Int) {
        // Skip the whole body when the caller reports no change and the composer allows skipping.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(1801143633, changed, -1, "io.github.melriro.flow.ui.screens.settings.UserPreferencesScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UserPreferencesScreen.kt:437)")
        }
        // One chip per topic, in set iteration order; an empty set draws nothing. Each remove
        // action is bound to its own topic.
        blockedTopics.value.forEach { topic ->
            val onRemove = BlockedTopicRemoveAction(coroutineScope, context, topic, blockedTopics)
            BlockedTopicChip(topic = topic, onRemove = onRemove)
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
