/*
 * Maps the deferred current line index to a position in the merged lyrics list, taking the first
 * line or after-line indicator that matches.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableIntState
import kotlin.ranges.coerceAtLeast

/**
 * Finds the active position inside the merged lyrics list for the current lyric line.
 */
internal class ActiveListIndexFinder(
    private val mergedLyricsList: List<LyricsListItem>,
    private val deferredCurrentLineIndex: MutableIntState
) : () -> Int {
    override fun invoke(): Int {
        val currentActiveLineIndex = deferredCurrentLineIndex.intValue
        val activeMergedIndex = mergedLyricsList.indexOfFirst {
            (it is LyricsListItem.Line && it.index == currentActiveLineIndex) || 
            (it is LyricsListItem.Indicator && it.afterLineIndex == currentActiveLineIndex)
        }
        // No match gives -1 from indexOfFirst, which becomes 0.
        return activeMergedIndex.coerceAtLeast(0)
    }
}
