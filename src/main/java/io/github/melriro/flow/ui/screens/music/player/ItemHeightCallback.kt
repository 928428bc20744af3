package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Records the measured height of an item in the lazy layout.
 */
internal class ItemHeightCallback(
    private val itemHeights: SnapshotStateMap<Int, Int>,
    private val listIndex: Int
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Keyed by list index, so a remeasure of that index replaces the earlier height.
        itemHeights[listIndex] = value
    }
}
