/*
 * Draws a catalog topic as a FilterChip that shows a check mark only while it is selected.
 */
package io.github.melriro.flow.ui.screens.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A catalog topic; a selected one is a preferred topic and shows a check mark.
 */
@Composable
internal fun SelectableTopicChip(label: String, isSelected: Boolean, onClick: () -> Unit) {
    // Without selection leadingIcon is null, so no icon slot is drawn; the check has a null
    // description because the chip's selected state already reports the selection.
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = if (isSelected) {
            { Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp)) }
        } else null
    )
}
