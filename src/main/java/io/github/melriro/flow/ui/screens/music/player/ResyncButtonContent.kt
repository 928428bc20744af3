/*
 * Always-enabled refresh icon button that calls the given resync action on each tap, drawn in the
 * surrounding content colour.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Inline resync button content
@Composable
internal fun ResyncButtonContent(
    resyncToCurrentLine: () -> Unit
) {
    IconButton(
        onClick = resyncToCurrentLine,
        enabled = true,
        content = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null) }
    )
}
