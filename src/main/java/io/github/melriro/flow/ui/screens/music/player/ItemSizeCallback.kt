package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.unit.IntSize

/**
 * Records the height of an item in the lazy layout when it is measured.
 */
internal class ItemSizeCallback(
    private val itemHeights: SnapshotStateMap<Int, Int>,
    private val listIndex: Int
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // Only the height is kept, and a later measurement of the same index overwrites it.
        itemHeights[listIndex] = size.height
    }
}
