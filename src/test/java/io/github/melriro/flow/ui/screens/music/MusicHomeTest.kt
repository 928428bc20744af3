/*
 * Runs the music screens and their view model under Robolectric, calling StandIn.start() before
 * each test. The UI test taps genre chips and checks that fetched tracks are cached and that a
 * cached genre is shown from the cache. The other tests build MusicViewModel on the application
 * directly and call its helpers, the suspend ones inside runBlocking. They check that an empty
 * genre is not cached, how community playlists are kept or dropped, and what the "Similar to"
 * section needs.
 */
package io.github.melriro.flow.ui.screens.music

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import io.github.melriro.flow.MainActivity
import io.github.melriro.flow.StandIn
import io.github.melriro.flow.allComposeRoots
import io.github.melriro.flow.allNodes
import io.github.melriro.flow.click
import io.github.melriro.flow.data.music.MusicCache
import io.github.melriro.flow.shown
import io.github.melriro.flow.texts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicHomeTest {
    @Before
    fun standIn() = StandIn.start()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // Gives up after 200 rounds of 50 ms of looper time plus a 50 ms sleep, so about 20 s,
        // then lists every text on screen.
        repeat(200) {
            // No window draws here, and a lazy list lays out its new items only on a layout pass.
            allComposeRoots().forEach { it.view.requestLayout() }
            // idleFor moves the main looper's clock forward, running posted and delayed work,
            // frames included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        error("timed out waiting for $what: " + allNodes().flatMap { it.texts() })
    }


    @Test
    fun musicHomeListsGenresFromServiceThenCacheAndBuildsCommunityPlaylists() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("trending") { shown("Paper Lanterns") }
        assertTrue(shown("Interests & blocked topics") && shown("Time management"))

        click("Jazz")
        waitFor("jazz tracks") { shown("Blue Room Waltz") }
        // The fetched tracks are stored under "Jazz" in the order they were shown.
        assertEquals(listOf("Blue Room Waltz", "Late Train"), MusicCache.getGenreTracks("Jazz", 100)!!.map { it.title })

        // A genre the cache holds is served from it, not fetched.
        MusicCache.cacheGenreTracks("Rock", 60, listOf(MusicTrack("cached0001", "Cached Rock Song", "Dune Riders")))
        click("Rock")
        waitFor("cached rock") { shown("Cached Rock Song") }

        // Going through the activity's ViewModelProvider returns the model that the screen is
        // using.
        val model = ViewModelProvider(activity)[MusicViewModel::class.java]
        waitFor("community playlists") { model.uiState.value.communityPlaylists.isNotEmpty() }
        val community = model.uiState.value.communityPlaylists
        // Ten playlists match the queries; the empty one is skipped, and of the nine left 8 stay.
        assertEquals(8, community.size)
        // The ids are distinct, so no playlist is kept twice.
        assertEquals(8, community.map { it.playlist.id }.distinct().size)
        // Each kept playlist has between one and four preview tracks and a thumbnail.
        assertTrue(community.all { it.tracks.size in 1..4 && it.playlist.thumbnailUrl.isNotBlank() })
        // If PLcommunity01 is not among the kept playlists, these checks are skipped. When
        // present, it shows at most four tracks while trackCount still reports 5.
        community.firstOrNull { it.playlist.id == "PLcommunity01" }?.let {
            assertEquals(4, it.tracks.size)
            assertEquals(5, it.playlist.trackCount)
        }
    }

    @Test
    fun emptyGenreFetchShowsEmptyListAndIsNotCached() {
        val model = MusicViewModel(RuntimeEnvironment.getApplication())
        waitFor("trending") { model.uiState.value.allSongs.isNotEmpty() }
        model.selectFilter("Ambient")
        // The genre loads asynchronously, so the test waits for the title to switch before reading
        // the state.
        waitFor("genre") { model.uiState.value.activeGenreTitle == "Ambient" }
        val state = model.uiState.value
        // An empty result clears the list and the loading flag, and no cache entry is written.
        assertTrue(state.allSongs.isEmpty())
        assertFalse(state.isLoadingGenre)
        assertNull(MusicCache.getGenreTracks("Ambient", 100))
    }

    @Test
    fun communityPlaylistThatFailsOrHasNoTracksIsDropped() = runBlocking {
        val model = MusicViewModel(RuntimeEnvironment.getApplication())
        // An id that gets no response and a playlist with no tracks both come back as null.
        assertNull(fetchCommunityPlaylist(MusicPlaylist("PLnotthere", "Gone Mix", author = "someone"), model))
        assertNull(fetchCommunityPlaylist(MusicPlaylist("PLcommunity06", "Empty Mix", author = "nobody"), model))
        val kept = fetchCommunityPlaylist(MusicPlaylist("PLcommunity03", "Jazz Cafe Mix", author = "cafe_owner"), model)!!
        assertEquals(listOf("trk0000007c", "trk0000008c"), kept.tracks.map { it.videoId })
        // The thumbnail URL is built from the first kept track's id.
        assertEquals("https://img.flow.test/trk0000007c.jpg", kept.playlist.thumbnailUrl)
    }

    @Test
    fun similarSectionNeedsASeedWithAChannelId() = runBlocking {
        val model = MusicViewModel(RuntimeEnvironment.getApplication())
        val seed = MusicTrack("trk0000007c", "Blue Room Waltz", "Miles Quartet", channelId = "UCmilesquartet")
        // The seed's channelId becomes the section's browseId, and the seed track is left out of
        // the results.
        val section = model.loadSimilarToArtistSection(listOf(seed), "Miles Quartet")!!
        assertEquals("Similar to", section.subtitle)
        assertEquals("UCmilesquartet", section.browseId)
        assertTrue(section.tracks.isNotEmpty() && section.tracks.none { it.videoId == seed.videoId })

        // A seed without a channelId gives no section, and neither does an artist name that does
        // not match the seed's.
        assertNull(model.loadSimilarToArtistSection(listOf(seed.copy(channelId = null)), "Miles Quartet"))
        assertNull(model.loadSimilarToArtistSection(listOf(seed), "Aurora Lane"))
    }
}
