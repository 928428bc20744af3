package io.github.melriro.flow.data.lyrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One sung word (or a syllable ending in "-" of a hyphenated word), its times in milliseconds. */
@Serializable
data class WordTimestamp(
    val text: String,
    @SerialName("start") val startTime: Long,
    @SerialName("end") val endTime: Long
)

/**
 * One lyrics line starting at [time] ms (0 when the lyrics are not synced); a background line is
 * sung behind the main ones. [words] is empty when the provider has no word timings.
 */
@Serializable
data class LyricsEntry(
    val time: Long = 0L,
    val text: String,
    @SerialName("background") val isBackground: Boolean = false,
    val words: List<WordTimestamp> = emptyList()
)

/** A track's lyrics as a provider gave them; unsynced lines carry no usable times. */
@Serializable
data class Lyrics(
    val provider: String,
    val synced: Boolean,
    val lines: List<LyricsEntry>
)
