/*
 * Drives the app under Robolectric to check the video quick-actions sheet and the local playlist
 * screen. It covers saving a track to a new playlist, marking it watched and removing it, drag
 * reordering with auto-scroll at the edge, the thresholds of the watch-progress bar, and the
 * collaborators entry. The activity is built lazily the first time a test touches activity or
 * playlists, so StandIn.start() can run before it. Every interaction is followed by settle(), and
 * closeApp tears the activity down after each test.
 */
package io.github.melriro.flow.ui.components

import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import io.github.melriro.flow.MainActivity
import io.github.melriro.flow.StandIn
import io.github.melriro.flow.allComposeRoots
import io.github.melriro.flow.allNodes
import io.github.melriro.flow.nodes
import io.github.melriro.flow.click
import io.github.melriro.flow.clickDescribed
import io.github.melriro.flow.scrollTo
import io.github.melriro.flow.settle
import io.github.melriro.flow.data.local.LocalPlaylistRepository
import io.github.melriro.flow.data.local.VideoHistoryEntry
import io.github.melriro.flow.data.local.ViewHistory
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.data.model.VideoCollaborator
import io.github.melriro.flow.texts
import io.github.melriro.flow.type
import io.github.melriro.flow.ui.screens.playlist.LocalPlaylistScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class VideoQuickActionsTest {
    /**
     * setup() takes the activity to resumed, and settle() lets its first frames run before any
     * test reads nodes.
     */
    private val controller by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().also { settle() } }
    private val activity by lazy { controller.get() }
    private val playlists by lazy { LocalPlaylistRepository.getInstance(activity) }


    // Compose's frame clock outlives a test: let pending frames run before the next test starts.
    @After
    fun closeApp() {
        controller.pause().stop().destroy()
        settle()
    }

    private fun tap(text: String) = click(text).also { settle() }

    private fun tapDescribed(description: String) = clickDescribed(description).also { settle() }

    private fun shown() = allNodes().flatMap { it.texts() }

    private fun waitFor(condition: () -> Boolean) {
        // Checks up to 100 times, sleeping 20 ms and settling between checks, then fails and lists
        // every text on screen to help diagnose.
        repeat(100) { if (condition()) return; Thread.sleep(20); settle() }
        error("timed out; shown: ${shown()}")
    }

    // Tall enough for the whole sheet: its list composes only the entries it shows.
    @Test
    @Config(qualifiers = "h1400dp")
    fun saveTrackToNewPlaylistThenMarkWatchedAndRemoveIt() {
        StandIn.start()
        activity
        waitFor { "Paper Lanterns" in shown() }
        tapDescribed("More options")
        tap("Save to Playlist")
        type("Road trip")
        settle()
        tap("Create")
        // Tapping Create closes the sheet, so its Watch Later entry is no longer shown.
        assertTrue("Save to Watch Later" !in shown())
        val playlist = playlists.playlistsFlow.value.single { it.name == "Road trip" }
        // The new playlist holds exactly the one track whose sheet was opened.
        assertEquals(listOf("trk0000001a"), playlist.videos.map { it.id })

        scrollTo("Road trip")
        tap("Road trip")
        scrollTo("Open playlist")
        tap("Open playlist")
        tapDescribed("More options")
        // The sheet is the newest compose root, so only its texts are read. The range check fails
        // if either text is missing, because indexOf then gives -1.
        val sheet = nodes(allComposeRoots().last()).flatMap { it.texts() }
        assertTrue(sheet.indexOf("Remove from playlist") in 0 until sheet.indexOf("Paper Lanterns"))
        tap("Mark As Watched")
        tapDescribed("More options")
        // After the track is marked, the reopened sheet offers the opposite action.
        assertTrue("Mark As Unwatched" in shown())
        tap("Remove from playlist")
        // The playlist itself remains; only its video list is emptied.
        assertEquals(emptyList<Video>(), playlists.playlistsFlow.value.single { it.id == playlist.id }.videos)
        assertTrue("Paper Lanterns" !in shown())
    }

    @Test
    fun draggingPastNeighbourSwapsAndStoresAndEdgeDragScrolls() {
        val id = playlists.createPlaylist("Drag")
        (1..12).forEach { playlists.addVideoToPlaylist(id, Video("v$it", "Song $it", "Artist")) }
        fun order() = playlists.playlistsFlow.value.single { it.id == id }.videos.map { it.id }
        activity.setContent { MaterialTheme { LocalPlaylistScreen(id, onBack = {}) } }
        settle()
        // Drag handles are found by content description and sorted top to bottom. The gap between
        // the first two gives one row's height.
        val handles = allNodes()
            .filter { "Drag to reorder" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            .map { it.boundsInWindow }.sortedBy { it.top }
        val rowHeight = handles[1].top - handles[0].top
        val x = handles[0].center.x
        var y = handles[0].center.y
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            settle()
        }
        touch(MotionEvent.ACTION_DOWN)
        // Ten moves of 8% of a row take the finger 0.8 rows down. That carries v1 past v2, and the
        // swap is already stored while the finger is still down.
        repeat(10) { y += rowHeight * 0.08f; touch(MotionEvent.ACTION_MOVE) }
        assertEquals(listOf("v2", "v1", "v3"), order().take(3))

        // Held at the bottom edge, the list scrolls and the row passes those scrolling under it.
        val bottom = activity.window.decorView.height - 4f
        // The finger moves in quarter-row steps, clamped so that the last move lands exactly on
        // the edge.
        while (y < bottom) { y = minOf(y + rowHeight * 0.25f, bottom); touch(MotionEvent.ACTION_MOVE) }
        // The index is taken once the finger reaches the edge, so any later rise comes only from
        // the auto-scroll.
        val before = order().indexOf("v1")
        // About 1.2 s of frames with the finger held still, giving the auto-scroll time to run.
        repeat(60) { Thread.sleep(20); settle() }
        touch(MotionEvent.ACTION_UP)
        assertTrue("v1 at ${order().indexOf("v1")}, was $before", order().indexOf("v1") > before)
    }

    @Test
    fun watchProgressHiddenUnderThreePercentAndFullFromNinety() {
        val history = ViewHistory.getInstance(activity)
        // All three share a 100 ms duration, so the positions are 2%, 45% and 90%.
        listOf("p2" to 2L, "p45" to 45L, "p90" to 90L).forEach { (videoId, position) ->
            history.savePlaybackPosition(VideoHistoryEntry(videoId, videoId, "A", position = position, duration = 100))
        }
        // A zero duration gives no fraction to show, whatever the position.
        history.savePlaybackPosition(VideoHistoryEntry("p0", "p0", "A", position = 50, duration = 0))
        val seen = mutableMapOf<String, Float?>()
        activity.setContent {
            listOf("p2", "p45", "p90", "p0", "unseen").forEach { seen[it] = rememberVideoWatchProgress(it) }
        }
        settle()
        // 2% is under 3% and gives null. 45% is shown as 0.45. 90% is shown as a full 1. A zero
        // duration and a video with no history both give null.
        assertEquals(mapOf("p2" to null, "p45" to 0.45f, "p90" to 1f, "p0" to null, "unseen" to null), seen)
    }

    @Test
    @Config(qualifiers = "h1400dp")
    fun collaboratorsEntryOnlyForTwoOrMore() {
        StandIn.start()
        // The video is Compose state, so each assignment recomposes the same sheet with the new
        // track.
        var video by mutableStateOf(Video("trk0000004b", "Harbor Lights", "Neon Harbor", "UCneonharbor0"))
        activity.setContent { MaterialTheme { VideoQuickActionsBottomSheet(video, onDismiss = {}) } }
        // This track's count of two arrives only after loading, so the test waits for it.
        waitFor { "Collaborators (2)" in shown() }

        video = Video("trk0000001a", "Paper Lanterns", "Aurora Lane", "UCaurora0lane")
        // The title check makes sure the sheet has switched tracks before the missing entry is
        // trusted.
        waitFor { shown().none { it.startsWith("Collaborators") } && "Paper Lanterns" in shown() }

        val trio = listOf("a" to "Ann", "b" to "Ben", "c" to "Cy").map { (channelId, name) -> VideoCollaborator(channelId, name) }
        // The three collaborators are set on the Video itself.
        video = Video("local1", "Trio", "Ann", "a", collaborators = trio)
        settle()
        tap("Collaborators (3)")
        // Tapping the entry lists all three names in place of the sheet's usual actions.
        assertTrue(shown().containsAll(listOf("Ann", "Ben", "Cy")) && "Save to Watch Later" !in shown())
    }
}

