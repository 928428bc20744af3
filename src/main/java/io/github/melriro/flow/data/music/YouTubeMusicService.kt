package io.github.melriro.flow.data.music

import io.github.melriro.flow.data.recommendation.MusicSection
import io.github.melriro.flow.ui.screens.music.MusicPlaylist
import io.github.melriro.flow.ui.screens.music.MusicTrack
import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** A playlist's tracks as the service lists them. */
@Serializable
data class PlaylistDetails(
    val id: String,
    val title: String,
    val trackCount: Int = 0,
    val tracks: List<MusicTrack> = emptyList()
)

/**
 * The music service: trending tracks, home sections, genres, related tracks and playlists. Each call
 * makes one request on [PerformanceDispatcher.networkIO]; failures throw.
 */
object YouTubeMusicService {
    private val json = Json { ignoreUnknownKeys = true }

    private suspend inline fun <reified T> get(path: String, vararg params: Pair<String, Any>): T =
        withContext(PerformanceDispatcher.networkIO) {
            json.decodeFromString<T>(MusicServiceClient.get(path, *params))
        }

    /** The most played tracks first. */
    suspend fun fetchTrending(limit: Int): List<MusicTrack> = get("/trending", "limit" to limit)

    suspend fun fetchHomeSections(): List<MusicSection> = get("/home")

    suspend fun fetchMusicByGenre(genre: String, limit: Int): List<MusicTrack> =
        get("/genre", "name" to genre, "limit" to limit)

    /** The artist's tracks, most played first. */
    suspend fun fetchArtistTracks(channelId: String, limit: Int): List<MusicTrack> =
        get("/artist", "channelId" to channelId, "limit" to limit)

    suspend fun searchPlaylists(query: String, limit: Int): List<MusicPlaylist> =
        get("/search/playlists", "q" to query, "limit" to limit)

    /** Throws when the service knows no such playlist. */
    suspend fun fetchPlaylistDetails(playlistId: String): PlaylistDetails =
        get("/playlist", "id" to playlistId)

    /**
     * Tracks related to [videoId], without it; [isMusic] asks for music (same artist or genre), else
     * for the same channel's uploads only.
     */
    suspend fun getRelatedMusic(videoId: String, limit: Int, isMusic: Boolean): List<MusicTrack> =
        get("/related", "videoId" to videoId, "limit" to limit, "music" to if (isMusic) 1 else 0)
}
