package io.github.melriro.flow.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The icon for a topic category's icon key; an unknown key gets a generic category icon.
 */
fun String.topicCategoryIcon(): ImageVector = when (this) {
    "music" -> Icons.Default.MusicNote
    "gaming" -> Icons.Default.SportsEsports
    "science" -> Icons.Default.Science
    "sports" -> Icons.Default.SportsSoccer
    "food" -> Icons.Default.Restaurant
    "travel" -> Icons.Default.Flight
    else -> Icons.Default.Category
}
