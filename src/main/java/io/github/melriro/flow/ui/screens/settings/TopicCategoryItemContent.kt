/*
 * Renders the topic category at a given lazy-list position as an expandable card. The card
 * receives the preferred set as read during composition. Toggles go through a
 * TopicChipClickHandler that holds the same MutableState, so a change comes back as a new set on
 * the next recomposition.
 */
package io.github.melriro.flow.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import io.github.melriro.flow.data.recommendation.TopicCategory
import kotlinx.coroutines.CoroutineScope

class TopicCategoryItemContent(
    private val items: List<TopicCategory>,
    private val preferredTopics: MutableState<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
) {

    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // items.get throws if index is out of range, so callers must pass a count equal to
        // items.size.
        TopicCategoryExpandableCard(
            category = items.get(index),
            preferredTopics = preferredTopics.value,
            onToggleTopic = TopicChipClickHandler(coroutineScope, context, preferredTopics),
        )
    }
}
