/*
 * Draws the resync button on a rounded, 42%-opaque black surface whose content colour is the given
 * accent, so the refresh icon takes that tint.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Inline expressive surface content
@Composable
internal fun AnimatedVisibilityScope.ExpressiveSurfaceContent(
    expressiveAccent: Color,
    resyncToCurrentLine: () -> Unit
) {
    // Surface passes contentColor down as the local content colour, which Icon uses by default.
    Surface(
        shape = RoundedCornerShape(28.dp),
        color = Color.Black.copy(alpha = 0.42f),
        contentColor = expressiveAccent,
        content = { ResyncButtonContent(resyncToCurrentLine) }
    )
}
