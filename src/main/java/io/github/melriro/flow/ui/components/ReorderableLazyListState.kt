package io.github.melriro.flow.ui.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType

/**
 * Drag-to-reorder for a LazyColumn whose rows have keys. A row's handle calls [onDragStart],
 * [onDrag] and [onDragEnd]; the dragged row is drawn moved by [draggingItemOffset]. Rows before
 * list index [index] (headers) don't take part, and [onMove] gets positions counted from it.
 */
class ReorderableLazyListState(
    private val lazyListState: LazyListState,
    private val haptics: HapticFeedback,
    private val index: Int,
    private val onMove: (from: Int, to: Int) -> Unit,
    private val onDragStopped: () -> Unit
) {
    /** The list index of the row being dragged. */
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    /** How far the dragged row is drawn from its place in the list, in pixels. */
    var draggingItemOffset by mutableFloatStateOf(0f)
        private set

    /** The key of the row being dragged. */
    var draggingItemKey by mutableStateOf<Any?>(null)
        private set

    val isDragging: Boolean get() = draggingItemIndex != null

    // The dragged row as last laid out; null right after a move until the list is laid out again.
    private val draggingItem: LazyListItemInfo?
        get() = lazyListState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.index == draggingItemIndex && it.key == draggingItemKey }

    fun onDragStart(itemIndex: Int) {
        val item = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == itemIndex } ?: return
        if (itemIndex < index) return
        draggingItemIndex = itemIndex
        draggingItemKey = item.key
        draggingItemOffset = 0f
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }

    fun onDrag(delta: Float) {
        draggingItemOffset += delta
        performSwapIfNeeded()
    }

    fun onDragEnd() {
        if (!isDragging) return
        draggingItemIndex = null
        draggingItemKey = null
        draggingItemOffset = 0f
        onDragStopped()
    }

    /** The list scrolled by [delta] under the still finger: the row keeps its place on screen. */
    fun onScrolled(delta: Float) {
        if (isDragging) draggingItemOffset += delta
    }

    /** Moves the dragged row past the neighbour its middle has reached. */
    fun performSwapIfNeeded() {
        val dragging = draggingItem ?: return
        val middle = (dragging.offset + draggingItemOffset + dragging.size / 2f).toInt()
        val target = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index >= index && it.index != dragging.index && middle in it.offset until it.offset + it.size
        } ?: return
        // The list keeps its first visible row in view by key; when that row moves, hold the
        // position instead, so the rows don't jump under the finger.
        if (lazyListState.firstVisibleItemIndex in setOf(dragging.index, target.index)) {
            lazyListState.requestScrollToItem(lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset)
        }
        onMove(dragging.index - index, target.index - index)
        // The row's new place: where the target started (moving up) or ended (moving down).
        val newOffset = if (target.index > dragging.index) target.offset + target.size - dragging.size else target.offset
        draggingItemOffset += dragging.offset - newOffset
        draggingItemIndex = target.index
    }

    /**
     * How far to scroll this frame: the further the dragged row reaches into the [thresholdPx]
     * band at the list's top or bottom, the faster, up to a quarter of the band; 0 elsewhere.
     */
    fun computeEdgeScrollDelta(thresholdPx: Float): Float {
        val dragging = draggingItem ?: return 0f
        val info = lazyListState.layoutInfo
        val top = dragging.offset + draggingItemOffset
        val bottom = top + dragging.size
        val intoEnd = bottom - (info.viewportEndOffset - thresholdPx)
        val intoStart = info.viewportStartOffset + thresholdPx - top
        return when {
            intoEnd > 0f -> (intoEnd / thresholdPx).coerceAtMost(1f) * thresholdPx / 4f
            intoStart > 0f -> -(intoStart / thresholdPx).coerceAtMost(1f) * thresholdPx / 4f
            else -> 0f
        }
    }
}
