/*
 * Handles a tap on a lyric line: for synced lyrics it seeks playback to the line's start and
 * points all scroll trackers at the tapped index, re-enabling auto-scroll; unsynced lyrics ignore
 * the tap.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import io.github.melriro.flow.data.lyrics.LyricsEntry
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import kotlin.ranges.coerceAtLeast

/**
 * Seeks to the tapped lyric line and updates scroll tracking state.
 */
internal class SeekAndScrollAction(
    private val isSynced: Boolean,
    private val item: LyricsEntry,
    private val onSeekTo: (Long) -> Unit,
    private val index: Int,
    private val scrollTargetIndex: MutableIntState,
    private val deferredCurrentLineIndex: MutableIntState,
    private val lastMainMaxSeen: MutableIntState,
    private val isAutoScrollEnabled: MutableState<Boolean>,
    private val lastPreviewTime: MutableLongState
) : () -> Unit {
    override fun invoke() {
        if (isSynced) {
            // Negative timestamps are clamped to 0.
            val snappedTime = item.time.coerceAtLeast(0L)
            val duration = EnhancedMusicPlayerManager.duration
            // The seek is skipped only when a known duration exists and the line starts 30 s or
            // more past its end, e.g. duration 180000 and time 210000; scroll state is still
            // updated.
            if (duration <= 0 || snappedTime < duration + 30000L) {
                onSeekTo(snappedTime)
            }
            scrollTargetIndex.intValue = index
            deferredCurrentLineIndex.intValue = index
            lastMainMaxSeen.intValue = index
            isAutoScrollEnabled.value = true
            lastPreviewTime.longValue = 0L
        }
    }
}
