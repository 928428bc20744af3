/*
 * Maps a lyrics entry to its time, callable as a plain function.
 */
package io.github.melriro.flow.ui.screens.music.player

import io.github.melriro.flow.data.lyrics.LyricsEntry

internal object MainTimeSelector : (LyricsEntry) -> Long? {
    /**
     * A null time passes through unchanged.
     */
    override fun invoke(entry: LyricsEntry): Long? = entry.time
}
