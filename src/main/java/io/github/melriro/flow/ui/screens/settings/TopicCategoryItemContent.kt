package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import io.github.melriro.flow.data.recommendation.TopicCategory
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy-list row for one topic category. It looks the category up by index in the same list the
 * count and keys were built from.
 */
class TopicCategoryItemContent(
    private val items: List<TopicCategory>,
    private val preferredTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    @Composable
    override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var changed = changed
        // When the caller gives no change info for item or index, compare each with its last value
        // and record the result.
        if ((changed and 6) == 0) {
            changed = changed or if (composer.changed(item)) 4 else 2
        }
        if ((changed and 48) == 0) {
            changed = changed or if (composer.changed(index)) 32 else 16
        }
        // Skip only when neither argument changed and the composer allows skipping.
        if ((changed and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(-632812321, changed, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // Reading preferredTopics.value here makes every category card recompose when the
        // preferred set changes.
        TopicCategoryExpandableCard(
            category = items.get(index),
            preferredTopics = preferredTopics.value,
            onToggleTopic = TopicCategoryExpandAction(coroutineScope, context, preferredTopics),
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
