package io.github.melriro.flow.ui.screens.music.player

/** An item of the lyrics panel: a lyrics line, or the indicator of a long instrumental gap. */
sealed interface LyricsListItem {
    /** The line at [index] of the lyrics. */
    data class Line(val index: Int) : LyricsListItem

    /** A gap after the line at [afterLineIndex]; -1 is the gap before the first line. */
    data class Indicator(val afterLineIndex: Int) : LyricsListItem
}

/**
 * A word of a hyphenated group sung part by part ("la-", "la-", "la"): its place [pos] in the
 * group, whether it is the group's last, and when the group starts and ends.
 */
data class HyphenGroupWord(
    val pos: Int,
    val isLast: Boolean,
    val groupStartMs: Long,
    val groupEndMs: Long
)
