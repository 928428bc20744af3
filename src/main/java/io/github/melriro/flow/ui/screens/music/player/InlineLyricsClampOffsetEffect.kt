/*
 * Re-clamps the manual lyrics offset into the scroll bounds whenever the minimum bound changes.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import kotlin.ranges.coerceIn

@Composable
fun InlineLyricsClampOffsetEffect(
    scrollClampMin: Float,
    scrollClampMax: Float,
    userManualOffset: MutableFloatState
) {
    // coerceIn throws if scrollClampMin is greater than scrollClampMax.
    LaunchedEffect(scrollClampMin) {
        userManualOffset.floatValue = userManualOffset.floatValue.coerceIn(scrollClampMin, scrollClampMax)
    }
}
