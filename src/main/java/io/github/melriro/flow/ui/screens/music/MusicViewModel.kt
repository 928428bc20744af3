/*
 * Builds MusicUiState for the music home. Construction initialises the music client and the cache,
 * then starts four independent loads in viewModelScope: home sections with trending, community
 * playlists, Daily Discover from the listening history, and a section for the most played artist.
 * Each load writes only its own fields through _uiState.update, so they may finish in any order.
 * selectFilter and openArtist later replace the listed songs on demand.
 */
package io.github.melriro.flow.ui.screens.music

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import io.github.melriro.flow.data.local.LocalPlaylist
import io.github.melriro.flow.data.local.LocalPlaylistRepository
import io.github.melriro.flow.data.local.VideoHistoryEntry
import io.github.melriro.flow.data.local.ViewHistory
import io.github.melriro.flow.data.music.MusicCache
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.data.music.YouTubeMusicService
import io.github.melriro.flow.data.recommendation.MusicSection
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * What the music home shows. [allSongs] is the listed songs: trending when [selectedFilter] is
 * null, else the tracks of the genre [activeGenreTitle].
 */
data class MusicUiState(
    val trendingTracks: List<MusicTrack> = emptyList(),
    val allSongs: List<MusicTrack> = emptyList(),
    val selectedFilter: String? = null,
    val activeGenreTitle: String? = null,
    val isLoadingHome: Boolean = true,
    val isLoadingGenre: Boolean = false,
    val homeSections: List<MusicSection> = emptyList(),
    val communityPlaylists: List<CommunityMusicPlaylist> = emptyList(),
    val dailyDiscover: List<DailyDiscoverItem> = emptyList(),
    val similarToArtist: MusicSection? = null
)

class MusicViewModel(application: Application) : AndroidViewModel(application) {
    internal val context: Context get() = getApplication()
    internal val localPlaylistRepository = LocalPlaylistRepository.getInstance(application)
    private val viewHistory = ViewHistory.getInstance(application)

    internal val _uiState = MutableStateFlow(MusicUiState())
    val uiState: StateFlow<MusicUiState> = _uiState.asStateFlow()

    val localPlaylists: StateFlow<List<LocalPlaylist>> = localPlaylistRepository.playlistsFlow

    init {
        // Both initialisations run before any load is launched, since loadHome reads MusicCache
        // and the loads call the music service.
        MusicServiceClient.init(application)
        MusicCache.init(application)
        loadHome()
        loadCommunityPlaylists()
        loadDailyDiscover()
        loadSimilarToArtist()
    }

    /** Lists the tracks of [genre], or trending again when it is null. */
    fun selectFilter(genre: String?) {
        // The chip selection changes at once, before a genre's tracks arrive.
        _uiState.update { it.copy(selectedFilter = genre) }
        if (genre == null) {
            // Going back to All restores the trending list kept in state, with no new request.
            _uiState.update { it.copy(allSongs = it.trendingTracks, activeGenreTitle = null) }
        } else {
            loadGenreTracks(genre)
        }
    }

    /** Lists the tracks of the artist whose channel is [channelId], under the artist's name. */
    fun openArtist(channelId: String) {
        viewModelScope.launch {
            try {
                val tracks = YouTubeMusicService.fetchArtistTracks(channelId, TRENDING_LIMIT)
                _uiState.update {
                    // selectedFilter becomes null, so the All chip is selected. The header takes
                    // the first track's artist, or null when there are no tracks, which the screen
                    // shows as the trending title.
                    it.copy(allSongs = tracks, selectedFilter = null, activeGenreTitle = tracks.firstOrNull()?.artist)
                }
            } catch (e: Exception) {
                // On failure the listed songs stay as they were, and the error is only logged.
                Log.e("MusicViewModel", "Error loading artist $channelId", e)
            }
        }
    }

    /** Cached content at once, then the service's, which is cached in turn. */
    private fun loadHome() {
        viewModelScope.launch {
            // Cached data goes on screen before the network is tried, so the home is not empty
            // while it fetches.
            applyCachedMusicContent(MusicCache.getCachedHomeSections(), MusicCache.getCachedTrending())
            try {
                val sections = YouTubeMusicService.fetchHomeSections()
                // Trending is fetched only after the sections succeed. If either call throws,
                // nothing is cached and the cached content stays shown.
                val trending = YouTubeMusicService.fetchTrending(TRENDING_LIMIT)
                MusicCache.cacheHomeSections(sections)
                MusicCache.cacheTrending(trending)
                applyCachedMusicContent(sections, trending)
            } catch (e: Exception) {
                Log.e("MusicViewModel", "Error loading music home", e)
            }
        }
    }

    private fun loadCommunityPlaylists() {
        viewModelScope.launch {
            val items = buildCommunityItems(buildCommunityCandidates(COMMUNITY_QUERIES), this@MusicViewModel)
            _uiState.update { it.copy(communityPlaylists = items) }
        }
    }

    /** One pick per recent track of the listening history, in the history's order. */
    private fun loadDailyDiscover() {
        viewModelScope.launch {
            // At most six history entries are used as seeds, in the order getMusicHistory returns
            // them.
            val seeds = viewHistory.getMusicHistory().take(DAILY_DISCOVER_SEEDS).map { it.toMusicTrack() }
            val items = Collections.synchronizedList(mutableListOf<DailyDiscoverItem>())
            loadDailyDiscoverSeeds(seeds, items)
            // Sorting restores the history order, whatever order the picks were added in. The sort
            // is stable, so picks from one seed keep their relative order. Seeds are matched by
            // data class equality.
            _uiState.update { it.copy(dailyDiscover = items.sortedBy { item -> seeds.indexOf(item.seed) }) }
        }
    }

    /** The section for the artist the listening history plays most. */
    private fun loadSimilarToArtist() {
        viewModelScope.launch {
            val history = viewHistory.getMusicHistory()
            // Sums play counts per channel name, so entries A(3), A(2) and B(4) give A to 5 and B
            // to 4. An empty history returns early and leaves similarToArtist null.
            val topArtist = history.groupBy { it.channelName }
                .map { (artist, entries) -> artist to entries.sumOf { it.playCount } }
                .sortedWith(DescendingByCount())
                .firstOrNull()?.first ?: return@launch
            val section = loadSimilarToArtistSection(history.map { it.toMusicTrack() }, topArtist)
            _uiState.update { it.copy(similarToArtist = section) }
        }
    }

    internal suspend fun loadDailyDiscoverTrack(seed: MusicTrack, items: MutableList<DailyDiscoverItem>) =
        addDailyDiscoverItem(this, seed, items)

    internal fun processHomeSections(sections: List<MusicSection>) {
        // Drops long or id-less tracks from each section, then drops any section left with no
        // tracks.
        val shown = sections.map { it.copy(tracks = audioMusicOnly(it.tracks)) }.filter { it.tracks.isNotEmpty() }
        _uiState.update { it.copy(homeSections = shown) }
    }

    /**
     * With the 15-minute limit, tracks of 900 and 0 seconds pass; a track of 901 seconds or one
     * with a blank id does not.
     */
    internal fun audioMusicOnly(tracks: List<MusicTrack>): List<MusicTrack> = tracks.filter(::isAudioMusicCandidate)

    /** A song rather than a long mix or a full album upload. */
    internal fun isAudioMusicCandidate(track: MusicTrack): Boolean =
        track.videoId.isNotBlank() && track.duration <= MAX_TRACK_SECONDS

    /**
     * The history duration is divided by 1000 with integer truncation, so 215999 gives 215. A
     * blank channel id becomes null.
     */
    private fun VideoHistoryEntry.toMusicTrack() = MusicTrack(
        videoId = videoId,
        title = title,
        artist = channelName,
        thumbnailUrl = thumbnailUrl,
        duration = (duration / 1000).toInt(),
        channelId = channelId.ifBlank { null }
    )

    companion object {
        val GENRES = listOf("Pop", "Electronic", "Jazz", "Rock", "World")
        private val COMMUNITY_QUERIES = listOf("chill mix", "party hits", "night drive", "road trip")
        private const val TRENDING_LIMIT = 30
        private const val DAILY_DISCOVER_SEEDS = 6
        private const val MAX_TRACK_SECONDS = 15 * 60

        /** Playlists users made ("PL" ids, with an author), not albums or automatic mixes. */
        fun isCommunityPlaylistCandidate(playlist: MusicPlaylist): Boolean =
            playlist.id.startsWith("PL") && playlist.author.isNotBlank()
    }
}
