/*
 * Predicate that keeps main lyric lines and drops those flagged as background.
 */
package io.github.melriro.flow.ui.screens.music.player

import io.github.melriro.flow.data.lyrics.LyricsEntry

// Inline main line filter
internal object MainLineFilter : (LyricsEntry) -> Boolean {
    override fun invoke(entry: LyricsEntry): Boolean = !entry.isBackground
}
