/*
 * Per-frame callback for a fling animation of the lyrics offset: writes each animation value,
 * clamped to the scroll bounds, into the manual offset.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import kotlin.ranges.coerceIn

class InlineLyricsFlingDecayHandler(
    private val scrollClampMin: Float,
    private val scrollClampMax: Float,
    private val userManualOffset: MutableFloatState
) : (AnimationScope<Float, AnimationVector1D>) -> Unit {

    override fun invoke(scope: AnimationScope<Float, AnimationVector1D>) {
        // On an overshooting frame the offset is pinned to the bound before cancelling, so the
        // fling ends exactly on the edge.
        val newValue = scope.value.coerceIn(scrollClampMin, scrollClampMax)
        userManualOffset.floatValue = newValue
        // Stop the fling once it runs past the clamp bounds
        if (scope.value != newValue) {
            scope.cancelAnimation()
        }
    }
}
