package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import io.github.melriro.flow.data.lyrics.LyricsEntry
import kotlinx.coroutines.Job

/**
 * Adjusts the manual scroll offset so the panel snaps back to the active lyric line.
 */
internal class ResyncToCurrentLineAction(
    private val lines: List<LyricsEntry>,
    private val mergedLyricsList: List<LyricsListItem>,
    private val positions: Map<Int, Float>,
    private val flingJob: MutableState<Job?>,
    private val currentPositionState: MutableLongState,
    private val scrollTargetIndex: MutableIntState,
    private val userManualOffset: MutableFloatState,
    private val deferredCurrentLineIndex: MutableIntState,
    private val lastMainMaxSeen: MutableIntState,
    private val isAutoScrollEnabled: MutableState<Boolean>,
    private val lastPreviewTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        // Cancel any running fling first, so it cannot keep moving the offset after the resync.
        flingJob.value?.cancel()
        val pos = currentPositionState.longValue
        // Active main lines take priority, and the highest one wins. If only background lines are
        // active, the highest of those is used. If none are active, the current scroll target is
        // kept.
        val activeLines = findActiveLineIndices(lines, pos)

        // Pick a concrete target line index (prefer last main line). If none, snap to current scroll target.
        val finalTarget = activeLines.filter { idx -> lines.getOrNull(idx)?.isBackground == false }.maxOrNull()
            ?: findActiveLineIndices(lines, pos).maxOrNull()
            ?: scrollTargetIndex.intValue

        // Convert the index -> mergedIndex to compute exact offset to apply.
        if (finalTarget != -1) {
            val mergedIndex = mergedLyricsList.indexOfFirst { it is LyricsListItem.Line && it.index == finalTarget }
            // Only Line items can be targets. A line missing from the merged list maps to item 0,
            // and a target with no stored position adds 0 to the offset.
            val mergedTarget = if (mergedIndex != -1) mergedIndex else 0

            // Shift the manual offset by the stored position of the target item.
            val oldY = positions[mergedTarget] ?: 0f

            // Apply the offset difference directly
            userManualOffset.floatValue = userManualOffset.floatValue + oldY

            // Sync internal indices
            deferredCurrentLineIndex.intValue = finalTarget
            scrollTargetIndex.intValue = finalTarget
            lastMainMaxSeen.intValue = finalTarget
        }

        // Re-enable auto-scroll and reset the preview time
        isAutoScrollEnabled.value = true
        // This runs even when no target was found, so auto-scroll always resumes.
        lastPreviewTime.longValue = 0L
    }
}
