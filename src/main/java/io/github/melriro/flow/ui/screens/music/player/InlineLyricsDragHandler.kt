/*
 * Handles each pointer change of a drag on the inline lyrics, turning vertical movement into a
 * clamped manual offset once total movement passes the touch slop. totalDrag and isDragging are
 * Ref holders supplied by the caller, so their values persist across calls, and velocityTracker
 * collects positions for a later fling.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.ranges.coerceIn

class InlineLyricsDragHandler(
    private val totalDrag: Ref.FloatRef,
    private val isDragging: Ref.BooleanRef,
    private val touchSlop: Float,
    private val scrollClampMin: Float,
    private val scrollClampMax: Float,
    private val velocityTracker: VelocityTracker,
    private val userManualOffset: MutableFloatState,
    private val isAutoScrollEnabled: MutableState<Boolean>,
    private val lastPreviewTime: MutableLongState
) : (PointerInputChange) -> Unit {

    override fun invoke(change: PointerInputChange) {
        val delta = change.positionChange().y
        // Sums absolute movement so back-and-forth motion counts toward the slop; with slop 8,
        // moves of +5 then -5 reach 10 and start dragging.
        totalDrag.element += abs(delta)

        if (!isDragging.element && totalDrag.element > touchSlop) {
            isDragging.element = true
        }

        if (isDragging.element) {
            val newOffset = (userManualOffset.floatValue + delta).coerceIn(scrollClampMin, scrollClampMax)
            // Positions are tracked only after the slop is passed.
            velocityTracker.addPosition(change.uptimeMillis, change.position)

            // At a bound the clamp leaves the offset unchanged, so the event is not consumed and
            // auto-scroll stays as it is.
            if (newOffset != userManualOffset.floatValue) {
                userManualOffset.floatValue = newOffset
                isAutoScrollEnabled.value = false
                // Records the wall-clock time of the last manual movement.
                lastPreviewTime.value = System.currentTimeMillis()
                change.consume()
            }
        }
    }
}
