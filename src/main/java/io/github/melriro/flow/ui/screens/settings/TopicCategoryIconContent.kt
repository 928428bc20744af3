/*
 * Draws the icon for a topic category at 24 dp in the theme's primary colour, centred in a Box, as
 * a composable function object built from that category.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.recommendation.TopicCategory
import io.github.melriro.flow.ui.components.topicCategoryIcon

internal class TopicCategoryIconContent(private val category: TopicCategory) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = category.icon.topicCategoryIcon(),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
