/*
 * Renders a lyrics panel that follows playback. A per-frame loop advances a smooth position, and
 * the set of active line indices is derived from it. The highest active main line becomes the
 * scroll target, which is copied into a deferred index only while auto-scroll is on. Measured item
 * heights give each item's top. The column is offset by the anchor point, minus an animated base
 * scroll, plus the user's manual offset. Drags and flings change only that manual offset, within
 * clamps derived from the active item's top. The resync action folds the offset back into the
 * base.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.github.melriro.flow.R
import io.github.melriro.flow.data.lyrics.LyricsEntry
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

/** Where the active line sits, as a fraction of the panel's height. */
private const val ANCHOR_FRACTION = 0.3f

/**
 * Alpha of white for lines that are not active and for the instrumental dots outside their gap; it
 * is also passed to the word drawer as its focused alpha.
 */
private const val INACTIVE_ALPHA = 0.45f

/**
 * The lyrics panel: the provider's name for three seconds, then the lines. Synced lines follow
 * playback (the active one is scrolled to and, with word timings, drawn word by word) and seek
 * when tapped; unsynced lines are plain. Dragging moves the lines within their bounds and stops
 * following until the resync button is tapped.
 */
@Composable
fun InlineLyrics(
    lines: List<LyricsEntry>,
    isSynced: Boolean,
    providerName: String,
    expressiveAccent: Color,
    onSeekTo: (Long) -> Unit,
    modifier: Modifier = Modifier
) {
    // Unkeyed, so the same state object survives new lyrics; the effect restarts whenever the
    // provider name or line list changes and is handed this state each time.
    val showProviderName = remember { mutableStateOf(true) }
    LaunchedEffect(providerName, lines) { ProviderNameHideEffect(showProviderName) }

    val scope = rememberCoroutineScope()
    val textMeasurer = rememberTextMeasurer()
    val touchSlop = LocalViewConfiguration.current.touchSlop
    // Both paints are remembered once, so every draw pass of every word-timed line shares them
    // instead of allocating new ones; the liquid paint is fake-bold.
    val liquidPaint = remember { android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply { isFakeBoldText = true } }
    val glowPaint = remember { android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG) }

    // Synced lyrics get indicator items between lines, so a list index can differ from a line
    // index; unsynced lyrics get one Line item per line, in order.
    val mergedLyricsList = remember(lines, isSynced) {
        if (isSynced) buildMergedLyricsList(lines) else lines.indices.map { LyricsListItem.Line(it) }
    }
    // Two position states: the smooth one is written by the frame updater and drives highlighting,
    // and the other receives the player's raw position each frame for the resync action.
    val smoothPosition = remember { mutableLongStateOf(EnhancedMusicPlayerManager.currentPosition) }
    val currentPositionState = remember { mutableLongStateOf(EnhancedMusicPlayerManager.currentPosition) }
    // These are keyed on the lines, so new lyrics start with no target (-1), auto-scroll on, a
    // zero manual offset and a fresh initial layout.
    val scrollTargetIndex = remember(lines) { mutableIntStateOf(-1) }
    val deferredCurrentLineIndex = remember(lines) { mutableIntStateOf(-1) }
    val lastMainMaxSeen = remember(lines) { mutableIntStateOf(-1) }
    val isAutoScrollEnabled = remember(lines) { mutableStateOf(true) }
    val userManualOffset = remember(lines) { mutableFloatStateOf(0f) }
    val lastPreviewTime = remember(lines) { mutableLongStateOf(0L) }
    // Holds the running fling so that the next touch-down can cancel it; it is not keyed, so it
    // outlives a change of lyrics.
    val flingJob = remember { mutableStateOf<Job?>(null) }
    val isInitialLayout = remember(lines) { mutableStateOf(true) }
    // Heights keyed by list index, filled in by each item's size callback; a missing entry counts
    // as 0 when the tops are summed below.
    val itemHeights = remember(lines) { mutableStateMapOf<Int, Int>() }
    // derivedStateOf re-runs the finder when state it reads changes, and the whole derivation is
    // rebuilt when the merged list changes.
    val activeListIndex = remember(mergedLyricsList) {
        derivedStateOf(ActiveListIndexFinder(mergedLyricsList, deferredCurrentLineIndex))
    }
    // Structural equality makes an equal list count as unchanged, so the per-frame position
    // updates do not restart the effect keyed on this list, or recompose the lines, unless the set
    // of active lines actually differs; unsynced lyrics always give an empty list, so nothing is
    // followed.
    val activeLineIndices by remember(lines, isSynced) {
        derivedStateOf(structuralEqualityPolicy()) {
            if (isSynced) findActiveLineIndices(lines, smoothPosition.longValue) else emptyList()
        }
    }

    // Interpolates the position every frame and samples the player's own.
    LaunchedEffect(Unit) {
        // Both refs start at the player's current position and the current wall-clock time and are
        // handed to the updater together with the smooth state.
        val updater = SmoothPositionUpdater(
            Ref.LongRef().apply { element = EnhancedMusicPlayerManager.currentPosition },
            Ref.LongRef().apply { element = System.currentTimeMillis() },
            smoothPosition
        )
        // Runs for as long as the panel stays composed, once per frame; the raw sample is taken
        // after the updater has run.
        while (true) {
            withFrameMillis(updater)
            currentPositionState.longValue = EnhancedMusicPlayerManager.currentPosition
        }
    }
    // Follows the highest active main line; while only background lines (or none) are active the
    // target stays.
    LaunchedEffect(activeLineIndices) {
        val mainMax = activeLineIndices.filter { MainLineFilter(lines[it]) }.maxOrNull() ?: return@LaunchedEffect
        // The new max is compared with the last max seen, not with the current target, so a target
        // that other code has moved is not pulled back while the same main line stays the highest.
        if (mainMax != lastMainMaxSeen.intValue) {
            lastMainMaxSeen.intValue = mainMax
            scrollTargetIndex.intValue = mainMax
        }
    }
    // While the user holds the panel the scrolled-to line waits.
    LaunchedEffect(scrollTargetIndex.intValue, isAutoScrollEnabled.value) {
        // Re-enabling auto-scroll changes a key, which reruns this block and copies over whatever
        // target built up while the user was dragging.
        if (isAutoScrollEnabled.value) deferredCurrentLineIndex.intValue = scrollTargetIndex.intValue
    }

    // Item tops in the column, from the measured heights.
    val tops = FloatArray(mergedLyricsList.size)
    // Running sum of the measured heights: heights 40, 60 and 50 give tops 0, 40 and 100, and a
    // total of 150.
    var totalHeight = 0f
    for (k in mergedLyricsList.indices) {
        tops[k] = totalHeight
        totalHeight += itemHeights[k] ?: 0
    }
    // An index of -1 or one past the end falls back to 0.
    val activeTop = tops.getOrElse(activeListIndex.value) { 0f }
    // The first line may come down to the anchor, the last one up to it.
    val scrollClampMax = activeTop
    // An item at top t is drawn at anchor − base + offset + t, with the base settling on
    // activeTop. With activeTop 100 and a last top of 400, the offset ranges from −300, which
    // brings the last item to the anchor, to 100, which brings the first item there.
    val scrollClampMin = activeTop - (tops.lastOrNull() ?: 0f)
    // The pointer block is keyed on Unit and never restarts, so it reads the clamps through these
    // updated states to see the current values.
    val clampMin by rememberUpdatedState(scrollClampMin)
    val clampMax by rememberUpdatedState(scrollClampMax)

    val baseScroll = remember { Animatable(0f) }
    // Each change of activeTop restarts the effect and cancels any animation still running. The
    // first layout snaps while the column is still transparent; later changes glide over 450 ms.
    LaunchedEffect(activeTop) {
        if (isInitialLayout.value) baseScroll.snapTo(activeTop)
        else baseScroll.animateTo(activeTop, tween(450, easing = FastOutSlowInEasing))
    }

    InlineLyricsInitialLayoutEffect(mergedLyricsList, isInitialLayout, itemHeights, activeListIndex)
    InlineLyricsClampOffsetEffect(scrollClampMin, scrollClampMax, userManualOffset)
    InlineLyricsAutoScrollEffect(isAutoScrollEnabled, userManualOffset)

    // Positions are item tops relative to the current base scroll, which is what the resync action
    // measures the distance from.
    val resyncToCurrentLine: () -> Unit = {
        val positions = mergedLyricsList.indices.associateWith { tops[it] - baseScroll.value }
        ResyncToCurrentLineAction(
            lines, mergedLyricsList, positions, flingJob, currentPositionState, scrollTargetIndex,
            userManualOffset, deferredCurrentLineIndex, lastMainMaxSeen, isAutoScrollEnabled, lastPreviewTime
        ).invoke()
        // The offset now holds the distance to the new line, so the base jumps there at once.
        val target = tops.getOrElse(ActiveListIndexFinder(mergedLyricsList, deferredCurrentLineIndex).invoke()) { 0f }
        scope.launch { baseScroll.snapTo(target) }
    }

    Column(modifier) {
        if (showProviderName.value) {
            Text(
                text = stringResource(R.string.lyrics_provider, providerName),
                style = MaterialTheme.typography.labelMedium,
                color = Color.White.copy(alpha = 0.7f),
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }
        // The inner column has unbounded height and is moved by an offset, so clipping keeps lines
        // outside the panel from drawing.
        BoxWithConstraints(
            Modifier
                .fillMaxSize()
                .clipToBounds()
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // Because consumed downs are accepted too, a drag can begin on a line
                        // whose click handler sees the same down; cancelling the fling lets the
                        // finger catch a list still in motion.
                        val down = awaitFirstDown(requireUnconsumed = false)
                        flingJob.value?.cancel()
                        val velocityTracker = VelocityTracker()
                        // Shared with the drag handler; only if the handler has set it does the
                        // release start a fling, so a press that never moves leaves the offset
                        // alone.
                        val isDragging = Ref.BooleanRef()
                        val onDrag = InlineLyricsDragHandler(
                            Ref.FloatRef(), isDragging, touchSlop, clampMin, clampMax, velocityTracker,
                            userManualOffset, isAutoScrollEnabled, lastPreviewTime
                        )
                        while (true) {
                            // Only the pointer that went down is followed; the gesture ends when
                            // that pointer lifts or drops out of the event.
                            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                            if (!change.pressed) break
                            onDrag(change)
                        }
                        if (isDragging.element) {
                            // The tracker was fed by the drag handler during the move, so this is
                            // the vertical release speed.
                            val velocity = velocityTracker.calculateVelocity().y
                            val onFling = InlineLyricsFlingDecayHandler(clampMin, clampMax, userManualOffset)
                            // The decay starts from the current offset at the release velocity,
                            // and each frame goes through the fling handler together with the
                            // clamps; the job is stored so the next touch cancels it.
                            flingJob.value = scope.launch {
                                AnimationState(userManualOffset.floatValue, velocity).animateDecay(exponentialDecay(), block = onFling)
                            }
                        }
                    }
                }
        ) {
            val widthPx = constraints.maxWidth
            // The active line rests this far down the panel: a height of 1000 px puts it 300 px
            // from the top.
            val anchorY = constraints.maxHeight * ANCHOR_FRACTION
            // The column is measured at its full content height rather than the box's. The offset
            // lambda is read during placement, so scrolling and dragging only re-place the column
            // without recomposing it. Alpha 0 hides the first placement, made before any heights
            // are known.
            Column(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(align = Alignment.Top, unbounded = true)
                    .offset { IntOffset(0, (anchorY - baseScroll.value + userManualOffset.floatValue).roundToInt()) }
                    .alpha(if (isInitialLayout.value) 0f else 1f)
            ) {
                // Every item is composed, not lazily, so every height is measured and every top in
                // the sums is real.
                mergedLyricsList.forEachIndexed { listIndex, item ->
                    when (item) {
                        is LyricsListItem.Line -> LyricsLine(
                            entry = lines[item.index],
                            isActive = item.index in activeLineIndices,
                            widthPx = widthPx,
                            textMeasurer = textMeasurer,
                            expressiveAccent = expressiveAccent,
                            smoothPosition = smoothPosition,
                            liquidPaint = liquidPaint,
                            glowPaint = glowPaint,
                            onClick = SeekAndScrollAction(
                                isSynced, lines[item.index], onSeekTo, item.index, scrollTargetIndex,
                                deferredCurrentLineIndex, lastMainMaxSeen, isAutoScrollEnabled, lastPreviewTime
                            ),
                            modifier = Modifier.onSizeChanged(ItemSizeCallback(itemHeights, listIndex))
                        )
                        is LyricsListItem.Indicator -> InstrumentalIndicator(
                            gap = remember(lines, item) { indicatorGap(lines, item.afterLineIndex) },
                            smoothPosition = smoothPosition,
                            expressiveAccent = expressiveAccent,
                            modifier = Modifier.onSizeChanged { ItemHeightCallback(itemHeights, listIndex).invoke(it.height) }
                        )
                    }
                }
            }
            // The resync button appears only for synced lyrics, and only once following has been
            // turned off.
            androidx.compose.animation.AnimatedVisibility(
                visible = isSynced && !isAutoScrollEnabled.value,
                modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)
            ) {
                ExpressiveSurfaceContent(expressiveAccent, resyncToCurrentLine)
            }
        }
    }
}

/** One line: drawn word by word when it has word timings, else as plain text. */
@Composable
private fun LyricsLine(
    entry: LyricsEntry,
    isActive: Boolean,
    widthPx: Int,
    textMeasurer: TextMeasurer,
    expressiveAccent: Color,
    smoothPosition: MutableLongState,
    liquidPaint: android.graphics.Paint,
    glowPaint: android.graphics.Paint,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Background lines get a smaller, lighter style. Text direction follows the content, so
    // right-to-left lines lay out correctly while still centered.
    val mainText = LyricsTextSelector(entry).toString()
    val lyricStyle = TextStyle(
        fontSize = if (entry.isBackground) 18.sp else 26.sp,
        lineHeight = if (entry.isBackground) 24.sp else 32.sp,
        fontWeight = if (entry.isBackground) FontWeight.Medium else FontWeight.Bold,
        textAlign = TextAlign.Center,
        textDirection = TextDirection.Content
    )
    val lineColor = if (isActive) Color.White else Color.White.copy(alpha = INACTIVE_ALPHA)
    val lineModifier = modifier
        .fillMaxWidth()
        .semantics { selected = isActive }
        .clickable(onClick = onClick)
        .padding(vertical = 8.dp)
    // Lines without word timings are plain text, and when active they take the accent colour
    // rather than white.
    if (entry.words.isEmpty()) {
        Text(mainText, style = lyricStyle, color = if (isActive) expressiveAccent else lineColor, modifier = lineModifier)
        return
    }
    // Measured at the panel's fixed width, so the height matches the wrapped text the drawer
    // paints.
    val layoutResult = remember(mainText, widthPx, lyricStyle) {
        textMeasurer.measure(AnnotatedString(mainText), lyricStyle, constraints = Constraints.fixedWidth(widthPx))
    }
    val data = remember(mainText, entry.words) { wordLayoutData(mainText, entry.words) }
    // Each grapheme cluster is measured on its own, without alignment, so the drawer can place and
    // animate it separately.
    val letterLayouts = remember(data, lyricStyle) {
        data.clusterTexts.map { textMeasurer.measure(AnnotatedString(it), lyricStyle.copy(textAlign = TextAlign.Unspecified)) }
    }
    // The Box has no child content and paints everything in drawBehind, so it needs an explicit
    // height taken from the wrapped layout, converted from px to dp.
    val height = with(LocalDensity.current) { layoutResult.size.height.toDp() }
    // Without a Text child, accessibility services would find no text, so the line's text is set
    // in semantics.
    Box(
        lineModifier
            .semantics { text = AnnotatedString(mainText) }
            .height(height)
            .drawBehind(
                WordLevelLyricsDrawer(
                    mainText = mainText,
                    isActiveLine = isActive,
                    layoutResult = layoutResult,
                    lineColor = lineColor,
                    liquidPaint = liquidPaint,
                    expressiveAccent = expressiveAccent,
                    lyricStyle = lyricStyle,
                    isRtlText = data.isRtlText,
                    charToWordData = data.charToWordData,
                    effectiveWords = data.effectiveWords,
                    focusedAlpha = INACTIVE_ALPHA,
                    sanitizedInputWords = data.sanitizedInputWords,
                    clusterCount = data.clusterCharOffsets.size,
                    clusterCharOffsets = data.clusterCharOffsets,
                    effectiveToOriginalIdx = data.effectiveToOriginalIdx,
                    hyphenGroupData = data.hyphenGroupData,
                    alignment = TextAlign.Center,
                    smoothPosition = smoothPosition,
                    letterLayouts = letterLayouts,
                    glowPaint = glowPaint
                )
            )
    )
}

/** Three dots standing for an instrumental gap, lit while the gap plays. */
@Composable
private fun InstrumentalIndicator(
    gap: LongRange,
    smoothPosition: MutableLongState,
    expressiveAccent: Color,
    modifier: Modifier
) {
    // derivedStateOf limits recomposition to the moments the position enters or leaves the gap;
    // the range excludes its end.
    val inGap by remember(gap) { derivedStateOf { smoothPosition.longValue in gap } }
    Text(
        text = "• • •",
        style = TextStyle(fontSize = 26.sp, textAlign = TextAlign.Center),
        color = if (inGap) expressiveAccent else Color.White.copy(alpha = INACTIVE_ALPHA),
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp)
    )
}
