/*
 * Animates the manual lyrics offset back to zero each time auto-scroll is switched on, with a
 * duration that grows with the distance left to cover. The effect is keyed on the flag, so
 * switching auto-scroll off mid-animation cancels the coroutine and leaves the offset where it
 * was.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.math.abs
import kotlin.ranges.coerceIn

@Composable
fun InlineLyricsAutoScrollEffect(
    isAutoScrollEnabled: MutableState<Boolean>,
    userManualOffset: MutableFloatState
) {
    LaunchedEffect(isAutoScrollEnabled.value) {
        if (isAutoScrollEnabled.value) {
            val startOffset = userManualOffset.floatValue
            // Offsets under one pixel snap straight to zero without animating.
            if (abs(startOffset) < 1f) {
                userManualOffset.floatValue = 0f
            } else {
                val animatable = Animatable(startOffset)
                var lastValue = startOffset
                
                // Duration grows with the distance to travel, bounded to 200..600 ms
                val baseSpeed = 4f 
                // Example: an offset of 1000 gives 250 ms, 400 gives 100 and is raised to 200, and
                // 3000 gives 750 and is capped at 600.
                val calculatedDuration = (abs(startOffset) / baseSpeed).toInt().coerceIn(200, 600)

                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = calculatedDuration, easing = FastOutSlowInEasing)
                ) {
                    // Adds only the step since the previous frame instead of assigning value, so
                    // other writes to the offset during the animation are kept.
                    userManualOffset.floatValue += (value - lastValue)
                    lastValue = value
                }

                // Forces an exact zero after the summed steps; skipped when the animation is
                // cancelled.
                userManualOffset.floatValue = 0f
            }
        }
    }
}
