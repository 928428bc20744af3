/*
 * Renders one topic category as a card whose header row toggles a saved expanded flag. The flag
 * drives both the arrow's rotation and whether the chip area is shown. Chip selection comes from
 * preferredTopics, so the card holds no topic state of its own, and changes go out through
 * onToggleTopic.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.recommendation.TopicCategory

/**
 * A catalog category: tapping its header expands or collapses its topics, shown as chips that are
 * selected when preferred. A chip tap goes to [onToggleTopic].
 */
@Composable
internal fun TopicCategoryExpandableCard(
    category: TopicCategory,
    preferredTopics: Set<String>,
    onToggleTopic: (String) -> Unit
) {
    // Saved across recreation and keyed by the category name, so a different category in this slot
    // starts collapsed instead of inheriting the flag.
    val isExpanded = rememberSaveable(category.name) { mutableStateOf(false) }
    // Animates between 0 and 180 degrees as the flag flips, so the arrow points the other way when
    // the card is open.
    val rotation = animateFloatAsState(if (isExpanded.value) 180f else 0f, label = "expandArrow")
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp)
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = ExpandableCardToggle(isExpanded))
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TopicCategoryIconContent(category)()
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the name the width left over, pushing the arrow to the end.
            Text(
                text = category.name,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium
            )
            ExpandArrowIconContent(rotation)()
        }
        // The chips are composed only while the card is expanded or animating out.
        AnimatedVisibility(visible = isExpanded.value) {
            // FlowRow wraps chips onto new lines with 8 dp gaps both ways; the content lambda
            // passes its FlowRowScope on to TopicChipsFlowContent.
            FlowRow(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = { TopicChipsFlowContent(category, preferredTopics, onToggleTopic)(this) }
            )
        }
    }
}
