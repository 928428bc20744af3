/*
 * Sets the initial-layout flag whenever a new non-empty lyrics list arrives and clears it once
 * heights for the lines around the active one appear in itemHeights.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.flow.first
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

@Composable
fun InlineLyricsInitialLayoutEffect(
    mergedLyricsList: List<LyricsListItem>,
    isInitialLayout: MutableState<Boolean>,
    itemHeights: SnapshotStateMap<Int, Int>,
    activeListIndex: State<Int>
) {
    LaunchedEffect(mergedLyricsList) {
        // An empty list leaves the flag unchanged.
        if (mergedLyricsList.isNotEmpty()) {
            isInitialLayout.value = true
            // Wait until the items around the active line have been measured
            snapshotFlow { 
                // Copying reads the whole state map, so the block re-runs whenever any height is
                // added.
                val snapshot = itemHeights.toMap()
                val start = (activeListIndex.value - 8).coerceAtLeast(0)
                // Checks 8 lines before to 12 after the active index, clipped to the list; if the
                // active index is 20 in a 10-item list the range 12..9 is empty and the wait ends
                // at once.
                val end = (activeListIndex.value + 12).coerceAtMost(mergedLyricsList.size - 1)
                (start..end).all { snapshot.containsKey(it) }
            }.first { it }
            
            isInitialLayout.value = false
        }
    }
}
