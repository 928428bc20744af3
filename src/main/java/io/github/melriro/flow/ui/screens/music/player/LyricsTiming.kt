package io.github.melriro.flow.ui.screens.music.player

import android.text.TextDirectionHeuristics
import io.github.melriro.flow.data.lyrics.LyricsEntry
import io.github.melriro.flow.data.lyrics.WordTimestamp
import java.text.BreakIterator

/** A silence this long between lines (or before the first one) shows an indicator item. */
internal const val INSTRUMENTAL_GAP_MS = 5_000L

/**
 * The indices of the lines sung at [positionMs]. A line runs from its time to the end of its last
 * word or, without word timings, to the next main line (the last one runs on), so background lines
 * and lines whose words run into the next line's start overlap others.
 */
fun findActiveLineIndices(lines: List<LyricsEntry>, positionMs: Long): List<Int> =
    lines.indices.filter { i ->
        val line = lines[i]
        val end = line.words.maxOfOrNull { it.endTime }
            ?: (i + 1 until lines.size).firstOrNull { MainLineFilter(lines[it]) }?.let { lines[it].time }
            ?: Long.MAX_VALUE
        positionMs >= line.time && positionMs < end
    }

/** The panel's items: every line, with an indicator before a late first line and after a line followed by a long gap. */
internal fun buildMergedLyricsList(lines: List<LyricsEntry>): List<LyricsListItem> {
    val mainTimes = lines.filter(MainLineFilter).map(MainTimeSelector)
    val items = mutableListOf<LyricsListItem>()
    if ((mainTimes.firstOrNull() ?: 0L) >= INSTRUMENTAL_GAP_MS) items += LyricsListItem.Indicator(-1)
    lines.forEachIndexed { i, line ->
        items += LyricsListItem.Line(i)
        val next = lines.getOrNull(i + 1)
        val gapStart = line.words.maxOfOrNull { it.endTime }
        if (next != null && gapStart != null && MainLineFilter(next) && next.time - gapStart >= INSTRUMENTAL_GAP_MS) {
            items += LyricsListItem.Indicator(i)
        }
    }
    return items
}

/** The time span of the gap an indicator stands for. */
internal fun indicatorGap(lines: List<LyricsEntry>, afterLineIndex: Int): LongRange {
    val start = lines.getOrNull(afterLineIndex)?.let { line -> line.words.maxOfOrNull { it.endTime } ?: line.time } ?: 0L
    val end = (afterLineIndex + 1 until lines.size).firstOrNull { MainLineFilter(lines[it]) }?.let { lines[it].time }
        ?: Long.MAX_VALUE
    return start until end
}

/** What [WordLevelLyricsDrawer] needs of a line's words, found in its text. */
internal class WordLayoutData(
    val sanitizedInputWords: List<WordTimestamp>,
    val effectiveWords: List<WordTimestamp>,
    val effectiveToOriginalIdx: List<Int>,
    val hyphenGroupData: Map<Int, HyphenGroupWord>,
    val clusterCharOffsets: IntArray,
    val clusterTexts: List<String>,
    val charToWordData: Triple<IntArray, IntArray, IntArray>,
    val isRtlText: Boolean
)

/**
 * Finds each timed word in [text] in order (words not found are left out), groups hyphenated
 * parts that follow each other without a space, and maps every grapheme cluster to its word.
 */
internal fun wordLayoutData(text: String, words: List<WordTimestamp>): WordLayoutData {
    val sanitized = words.filter { it.text.isNotBlank() }
        .map { it.copy(text = it.text.trim(), endTime = maxOf(it.endTime, it.startTime)) }
    val effective = mutableListOf<WordTimestamp>()
    val effectiveToOriginal = mutableListOf<Int>()
    val ranges = mutableListOf<IntRange>()
    var cursor = 0
    sanitized.forEachIndexed { original, word ->
        val at = text.indexOf(word.text, cursor)
        if (at >= 0) {
            effective += word
            effectiveToOriginal += original
            ranges += at until at + word.text.length
            cursor = at + word.text.length
        }
    }

    val hyphenGroups = mutableMapOf<Int, HyphenGroupWord>()
    var start = 0
    while (start < effective.size) {
        var end = start
        while (end + 1 < effective.size && effective[end].text.endsWith("-") && ranges[end + 1].first == ranges[end].last + 1) end++
        if (end > start) {
            for (k in start..end) {
                hyphenGroups[k] = HyphenGroupWord(k - start, k == end, effective[start].startTime, effective[end].endTime)
            }
        }
        start = end + 1
    }

    val offsets = mutableListOf<Int>()
    val breaks = BreakIterator.getCharacterInstance().apply { setText(text) }
    var boundary = breaks.first()
    while (boundary != BreakIterator.DONE && boundary < text.length) {
        offsets += boundary
        boundary = breaks.next()
    }
    val clusterTexts = offsets.mapIndexed { c, offset -> text.substring(offset, offsets.getOrElse(c + 1) { text.length }) }
    val charWordIdx = IntArray(offsets.size) { c -> ranges.indexOfFirst { offsets[c] in it } }
    val charIdxInWord = IntArray(offsets.size)
    val wordCharCount = IntArray(offsets.size)
    for (c in offsets.indices) {
        val w = charWordIdx[c]
        if (w == -1) continue
        charIdxInWord[c] = (0 until c).count { charWordIdx[it] == w }
        wordCharCount[c] = charWordIdx.count { it == w }
    }

    return WordLayoutData(
        sanitizedInputWords = sanitized,
        effectiveWords = effective,
        effectiveToOriginalIdx = effectiveToOriginal,
        hyphenGroupData = hyphenGroups,
        clusterCharOffsets = offsets.toIntArray(),
        clusterTexts = clusterTexts,
        charToWordData = Triple(charWordIdx, charIdxInWord, wordCharCount),
        isRtlText = TextDirectionHeuristics.FIRSTSTRONG_LTR.isRtl(text, 0, text.length)
    )
}
