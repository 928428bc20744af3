/*
 * Compose helpers for playlist rows: a watch-progress reader, a progress bar drawn from it, a
 * reorder state with an edge auto-scroll loop, and a two-bar drag handle.
 * rememberVideoWatchProgress turns view-history entries for one video into a fraction, and
 * ThumbnailWatchProgress draws nothing while that fraction is null.
 * rememberReorderableLazyListState keeps one ReorderableLazyListState per list state and index. It
 * reads its callbacks through updated state, so new lambdas take effect without rebuilding the
 * state.
 */
package io.github.melriro.flow.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.local.ViewHistory
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive

@Composable
 fun rememberVideoWatchProgress(videoId: String): Float? {
    val context = LocalContext.current
    // Keyed on videoId, so a new id restarts collection from a null value; collectLatest handles
    // only the newest history entry.
    val progress by produceState<Float?>(initialValue = null, videoId) {
        ViewHistory.getInstance(context).getVideoHistory(videoId).collectLatest { entry ->
            value = when {
                // A missing entry or a non-positive duration gives null, so no bar is shown.
                entry == null || entry.duration <= 0L -> null
                // Below 3 percent counts as unwatched, so 2.5 gives null.
                entry.progressPercentage < 3f -> null
                // 90 percent or more shows as complete; between 3 and 90 the percentage is scaled,
                // so 45 gives 0.45.
                entry.progressPercentage >= 90f -> 1f
                else -> entry.progressPercentage / 100f
            }
        }
    }
    return progress
}

@Composable
 fun ThumbnailWatchProgress(videoId: String, modifier: Modifier = Modifier) {
    val progress = rememberVideoWatchProgress(videoId)
    if (progress != null) {
        androidx.compose.material3.LinearProgressIndicator(
            progress = { progress },
            modifier = modifier,
            color = MaterialTheme.colorScheme.primary,
            trackColor = androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.4f)
        )
    }
}

@Composable
 fun rememberReorderableLazyListState(
    listState: LazyListState,
    index: Int = 0,
    onMove: (from: Int, to: Int) -> Unit,
    onDragStopped: () -> Unit
): ReorderableLazyListState {
    val haptics = LocalHapticFeedback.current
    // The 80 dp edge zone is converted to pixels for the current screen density.
    val edgeThresholdPx = with(LocalDensity.current) { 80.dp.toPx() }
    // The remembered state calls these wrappers, so it always runs the latest lambdas even though
    // it is not recreated when they change.
    val onMoveState by rememberUpdatedState(onMove)
    val onDragStoppedState by rememberUpdatedState(onDragStopped)

    val reorderableState = remember(listState, index) {
        ReorderableLazyListState(
            lazyListState = listState,
            haptics = haptics,
            index = index,
            onMove = { from, to -> onMoveState(from, to) },
            onDragStopped = { onDragStoppedState() }
        )
    }

    // Auto-scrolls the list while an item is dragged near its edges
    LaunchedEffect(reorderableState) {
        // Polls about every 16 ms until the effect is cancelled, which happens when
        // reorderableState changes or leaves composition.
        while (isActive) {
            if (reorderableState.isDragging) {
                val delta = reorderableState.computeEdgeScrollDelta(edgeThresholdPx)
                if (delta != 0f) {
                    // scrollBy returns the distance actually consumed, which can be less than
                    // delta at the list ends; that real amount goes to onScrolled before the swap
                    // check.
                    val actualScrolled = listState.scrollBy(delta)
                    reorderableState.onScrolled(actualScrolled)
                    reorderableState.performSwapIfNeeded()
                }
            }
            delay(16)
        }
    }

    return reorderableState
}

@Composable
 fun ReorderHandle(
    modifier: Modifier = Modifier,
    tint: androidx.compose.ui.graphics.Color = MaterialTheme.colorScheme.onSurfaceVariant
        .copy(alpha = 0.8f),
) {
    // A fixed 20 by 28 dp area holding two 3 dp bars 6 dp apart.
    Column(
        modifier = modifier.size(width = 20.dp, height = 28.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(tint)
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .clip(MaterialTheme.shapes.extraSmall)
                .background(tint)
        )
    }
}
