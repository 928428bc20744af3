/*
 * Estimates the playback position between player updates by adding the wall-clock time since the
 * reported position last changed, and writes that estimate to a Compose state on each call.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.runtime.MutableLongState
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import kotlin.jvm.internal.Ref

// Inline smooth position updater
internal class SmoothPositionUpdater(
    private val lastPlayerPos: Ref.LongRef,
    private val lastUpdateTime: Ref.LongRef,
    private val smoothPosition: MutableLongState
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        val now = System.currentTimeMillis()
        val realPos = EnhancedMusicPlayerManager.currentPosition
        if (realPos != lastPlayerPos.element) {
            lastPlayerPos.element = realPos
            lastUpdateTime.element = now
        }

        val isPlaying = EnhancedMusicPlayerManager.isPlaying
        val delta = now - lastUpdateTime.element

        // While paused the last reported position is used as is; e.g. 5000 ms reported unchanged
        // for 120 ms while playing gives 5120.
        val effectiveDelta = if (isPlaying) delta else 0L
        val projectedPos = lastPlayerPos.element + effectiveDelta

        smoothPosition.longValue = projectedPos
    }
}
