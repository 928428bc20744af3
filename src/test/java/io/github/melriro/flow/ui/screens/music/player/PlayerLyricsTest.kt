/*
 * Tests the player's lyrics. One end-to-end run checks that the lines of the playing track light
 * up as playback moves and that tapping a line seeks. The other tests call findActiveLineIndices,
 * ResyncToCurrentLineAction, SeekAndScrollAction, InlineLyricsDragHandler and
 * WordLevelLyricsDrawer directly with hand-built Compose state. After each invoke(), they read
 * that state back. The last test renders a wrapped right-to-left line into a bitmap with native
 * graphics and counts the filled pixels on each of its lines.
 */
package io.github.melriro.flow.ui.screens.music.player

import android.os.Looper
import android.view.View
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.toSize
import io.github.melriro.flow.MainActivity
import io.github.melriro.flow.StandIn
import io.github.melriro.flow.allComposeRoots
import io.github.melriro.flow.allNodes
import io.github.melriro.flow.data.local.ViewHistory
import io.github.melriro.flow.data.local.WatchTimeStore
import io.github.melriro.flow.data.lyrics.LyricsEntry
import io.github.melriro.flow.data.lyrics.WordTimestamp
import io.github.melriro.flow.idle
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import io.github.melriro.flow.registerStreamMedia
import io.github.melriro.flow.texts
import io.github.melriro.flow.ui.screens.music.MusicTrack
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.time.LocalDate
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class PlayerLyricsTest {
    // The player asks for a frame every frame. Robolectric's frames would move its clock and never
    // let idle() return, so they are paused and the clock is moved instead. Compose measures new
    // items when it draws, which Robolectric doesn't, so a layout is asked for first.
    private fun advance(ms: Long) {
        allComposeRoots().forEach { (it as View).requestLayout() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun tap(text: String) =
        allNodes().first { text in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()

    // Lets the stand-in's answers come back until [text] shows.
    private fun waitFor(text: String) =
        repeat(100) { if (allNodes().none { text in it.texts() }) { Thread.sleep(50); advance(20) } }

    /**
     * A line counts as active when its node is marked Selected.
     */
    private fun activeLines() = allNodes().filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.flatMap { it.texts() }

    @Test
    fun playingTrackLyricsFollowPlaybackAndATapSeeks() {
        StandIn.start()
        registerStreamMedia()
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("Paper Lanterns")
        tap("Paper Lanterns")
        waitFor("Paper lanterns on the water")
        val texts = allNodes().flatMap { it.texts() }
        assertTrue("Aurora Lane" in texts && "Lyrics from LyricLine Sync" in texts)
        // Playback has only just begun, so no line is active yet.
        assertEquals(emptyList<String>(), activeLines())

        advance(7_000)
        assertEquals(listOf("Paper lanterns on the water"), activeLines())
        advance(3_000)
        assertEquals(listOf("Carry every wish we made"), activeLines())
        // The played time is counted into today's watch time. The history entry records the
        // track's 184 000 ms duration and a position past 5 s.
        assertTrue(WatchTimeStore.getWatchTime(activity, LocalDate.now()) >= 5_000L)
        val entry = ViewHistory.getInstance(activity).getMusicHistory().first()
        assertTrue(entry.videoId == "trk0000001a" && entry.duration == 184_000L && entry.position >= 5_000L)

        tap("Sing it la-la-la into the night")
        advance(100)
        // The seek lands at the tapped line's start, which lies in 13 000–13 200 ms given the 100
        // ms advanced since.
        assertTrue(EnhancedMusicPlayerManager.currentPosition in 13_000L..13_200L)
        // The tapped line becomes active together with the background line that overlaps it.
        assertEquals(listOf("(wish we made)", "Sing it la-la-la into the night"), activeLines())
    }

    private val lines = listOf(
        LyricsEntry(1000, "one", words = listOf(WordTimestamp("one", 1000, 4000))),
        LyricsEntry(2000, "(echo)", isBackground = true, words = listOf(WordTimestamp("(echo)", 2000, 5000))),
        LyricsEntry(3500, "two", words = listOf(WordTimestamp("two", 3500, 4200))),
        LyricsEntry(6000, "three")
    )

    @Test
    fun activeLinesOverlapAndResyncPicksTheHighestActiveMainLine() {
        assertEquals(emptyList<Int>(), findActiveLineIndices(lines, 500))
        assertEquals(listOf(0, 1), findActiveLineIndices(lines, 3000))
        assertEquals(listOf(0, 1, 2), findActiveLineIndices(lines, 3700))
        assertEquals(listOf(1), findActiveLineIndices(lines, 4600))
        // Long after its start, the wordless last line is still active.
        assertEquals(listOf(3), findActiveLineIndices(lines, 90_000))

        fun resync(position: Long): List<Number> {
            val fling = Job()
            val target = mutableIntStateOf(0)
            val deferred = mutableIntStateOf(0)
            val lastMain = mutableIntStateOf(0)
            val offset = mutableFloatStateOf(50f)
            val auto = mutableStateOf(false)
            val preview = mutableLongStateOf(99L)
            // The offset starts at 50 and the map gives an offset for each index. The resulting
            // offset is 50 plus the map's value for the chosen target.
            ResyncToCurrentLineAction(
                lines, buildMergedLyricsList(lines), mapOf(0 to -100f, 1 to 0f, 2 to 80f, 3 to 160f), mutableStateOf(fling),
                mutableLongStateOf(position), target, offset, deferred, lastMain, auto, preview
            ).invoke()
            // Every resync cancels the running fling, turns auto-scroll back on, clears the
            // preview to 0, and sets the deferred target equal to the target.
            assertTrue(fling.isCancelled && auto.value && preview.longValue == 0L)
            assertEquals(target.intValue, deferred.intValue)
            return listOf(target.intValue, offset.floatValue)
        }
        assertEquals(listOf(2, 130f), resync(3700))
        assertEquals(listOf(1, 50f), resync(4600))
        assertEquals(listOf(0, -50f), resync(5500))
    }

    @Test
    fun aSeekPastThirtySecondsBeyondTheEndIsSkippedButTrackingMoves() {
        registerStreamMedia()
        EnhancedMusicPlayerManager.play(RuntimeEnvironment.getApplication(), MusicTrack("trk0000001a", "Paper Lanterns", "Aurora Lane", duration = 184))
        // Idling lets the player load the track, so its duration is known.
        idle()
        assertEquals(184_000L, EnhancedMusicPlayerManager.duration)
        val seeks = mutableListOf<Long>()
        val target = mutableIntStateOf(0)
        val deferred = mutableIntStateOf(0)
        val lastMain = mutableIntStateOf(0)
        val auto = mutableStateOf(false)
        val preview = mutableLongStateOf(99L)
        fun tap(time: Long, index: Int) =
            SeekAndScrollAction(true, LyricsEntry(time, "x"), { seeks += it }, index, target, deferred, lastMain, auto, preview).invoke()

        tap(213_999, 4)
        tap(214_000, 7)
        // With a 184 000 ms duration, 213 999 is still seeked to, while 214 000, exactly 30 s past
        // the end, is skipped.
        assertEquals(listOf(213_999L), seeks)
        // The skipped tap still moves the target, the deferred target and the last main line to
        // index 7, and resets auto-scroll and the preview.
        assertEquals(listOf(7, 7, 7), listOf(target.intValue, deferred.intValue, lastMain.intValue))
        assertTrue(auto.value && preview.longValue == 0L)
    }

    @Test
    fun dragMovesWithinTheBoundsAndTurnsAutoScrollOff() {
        val offset = mutableFloatStateOf(0f)
        val auto = mutableStateOf(true)
        val preview = mutableLongStateOf(0L)
        val drag = InlineLyricsDragHandler(
            Ref.FloatRef(), Ref.BooleanRef(), 10f, -100f, 50f, VelocityTracker(), offset, auto, preview
        )
        var y = 0f
        var time = 0L
        // Each change runs from the current y to y + dy over 16 ms, is not consumed at first, and
        // is passed to the handler after y and time advance.
        fun move(dy: Float) = PointerInputChange(PointerId(0), time + 16, Offset(0f, y + dy), true, time, Offset(0f, y), true, false)
            .also { y += dy; time += 16; drag(it) }

        // 6 px is still under the 10 px threshold, so nothing moves and auto-scroll stays on.
        assertFalse(move(6f).isConsumed)
        assertTrue(offset.floatValue == 0f && auto.value)
        assertTrue(move(30f).isConsumed)
        // Once past the threshold, the offset moves by this change's 30 px. The first 6 px are not
        // added. Auto-scroll turns off and a preview time is set.
        assertTrue(offset.floatValue == 30f && !auto.value && preview.longValue > 0L)
        move(40f)
        // 30 + 40 = 70 is clamped to the upper bound of 50.
        assertEquals(50f, offset.floatValue)
        // Already at the upper bound, a further downward move is not consumed.
        assertFalse(move(10f).isConsumed)
        move(-400f)
        // 50 − 400 = −350 is clamped to the lower bound of −100.
        assertEquals(-100f, offset.floatValue)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun finishedRightToLeftWordsAreFilledOnEveryLineOfAWrappedCentredLine() {
        val context = RuntimeEnvironment.getApplication()
        val text = "يا قمر الليل نورك في قلبي ضي على دربي يا قمر الليل"
        // Each word gets a consecutive 1 s span starting at 0, so by the 60 000 ms passed to the
        // drawer every word has ended.
        val words = text.split(" ").mapIndexed { i, w -> WordTimestamp(w, i * 1000L, i * 1000L + 1000) }
        val style = TextStyle(fontSize = 26.sp, lineHeight = 32.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, textDirection = TextDirection.Content)
        val layout = TextMeasurer(createFontFamilyResolver(context), Density(context), LayoutDirection.Ltr)
            .measure(AnnotatedString(text), style, constraints = Constraints.fixedWidth(300))
        // wordLayoutData supplies the character, cluster and word mappings that the drawer takes
        // as separate arguments.
        val data = wordLayoutData(text, words)
        val drawer = WordLevelLyricsDrawer(
            text, true, layout, Color.White, android.graphics.Paint(), Color.Red, style, data.isRtlText, data.charToWordData,
            data.effectiveWords, 0.45f, data.sanitizedInputWords, data.clusterCharOffsets.size, data.clusterCharOffsets,
            data.effectiveToOriginalIdx, data.hyphenGroupData, TextAlign.Center, mutableLongStateOf(60_000L), emptyList(), android.graphics.Paint()
        )
        val image = ImageBitmap(layout.size.width, layout.size.height)
        // The drawer runs in a CanvasDrawScope that is backed by the bitmap, with no window
        // needed.
        CanvasDrawScope().draw(Density(context), LayoutDirection.Ltr, Canvas(image), layout.size.toSize()) { drawer(this) }
        val bitmap = image.asAndroidBitmap()
        // Every word is sung, so each line shows the reddish liquid fill and not only the grey dim text.
        assertTrue(layout.lineCount > 1)
        for (line in 0 until layout.lineCount) {
            // Within each line's band, the test counts pixels whose red exceeds their green by
            // more than 60. The red fill counts, while white text, whose channels are equal, does
            // not.
            val filled = (0 until bitmap.width).sumOf { x ->
                (layout.getLineTop(line).toInt() until layout.getLineBottom(line).toInt()).count { y ->
                    bitmap.getPixel(x, y).let { android.graphics.Color.red(it) - android.graphics.Color.green(it) > 60 }
                }
            }
            assertTrue(filled > 200)
        }
    }
}
