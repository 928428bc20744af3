/*
 * Draws a single blocked topic as an unselected chip whose tap runs the given remove callback.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.material3.InputChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * One blocked topic; tapping the chip unblocks it.
 */
@Composable
internal fun BlockedTopicChip(topic: String, onRemove: () -> Unit) {
    // selected is false here, while preferred-topic chips pass true.
    InputChip(
        selected = false,
        onClick = onRemove,
        label = { Text(topic) },
        trailingIcon = { BlockedTopicChipIconContent(topic)() }
    )
}
