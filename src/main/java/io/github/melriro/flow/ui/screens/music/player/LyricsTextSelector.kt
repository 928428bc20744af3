/*
 * Function object that reads each lyrics entry's text, for callers mapping entries to displayed
 * text.
 */
package io.github.melriro.flow.ui.screens.music.player

import io.github.melriro.flow.data.lyrics.LyricsEntry

// Inline lyrics text selector
internal object LyricsTextSelector : (LyricsEntry) -> CharSequence {
    override fun invoke(entry: LyricsEntry): CharSequence = entry.text
}
