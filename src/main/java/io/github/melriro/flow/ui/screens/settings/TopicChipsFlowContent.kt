/*
 * Emits one selectable chip per topic of a category as FlowRow content, and marks a chip as
 * selected when its topic is in the given set.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import io.github.melriro.flow.data.recommendation.TopicCategory

internal class TopicChipsFlowContent(
    private val category: TopicCategory,
    private val selectedTopics: Set<String>,
    private val onTopicToggle: (String) -> Unit
) : @Composable (FlowRowScope) -> Unit {
    @Composable
    override fun invoke(flowRowScope: FlowRowScope) {
        category.topics.forEach { topic ->
            SelectableTopicChip(
                label = topic,
                isSelected = topic in selectedTopics,
                onClick = { onTopicToggle(topic) }
            )
        }
    }
}
