package io.github.melriro.flow.data.music

import io.github.melriro.flow.data.recommendation.MusicSection
import io.github.melriro.flow.ui.screens.music.MusicPlaylist
import io.github.melriro.flow.ui.screens.music.MusicTrack
import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.serialization.Serializable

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
    /** The most played tracks first. */
    suspend fun fetchTrending(limit: Int): List<MusicTrack> =
        MusicServiceClient.getJson("/trending", "limit" to limit)

    suspend fun fetchHomeSections(): List<MusicSection> = MusicServiceClient.getJson("/home")

    suspend fun fetchMusicByGenre(genre: String, limit: Int): List<MusicTrack> =
        MusicServiceClient.getJson("/genre", "name" to genre, "limit" to limit)

    /** The artist's tracks, most played first. */
    suspend fun fetchArtistTracks(channelId: String, limit: Int): List<MusicTrack> =
        MusicServiceClient.getJson("/artist", "channelId" to channelId, "limit" to limit)

    suspend fun searchPlaylists(query: String, limit: Int): List<MusicPlaylist> =
        MusicServiceClient.getJson("/search/playlists", "q" to query, "limit" to limit)

    /** Throws when the service knows no such playlist. */
    suspend fun fetchPlaylistDetails(playlistId: String): PlaylistDetails =
        MusicServiceClient.getJson("/playlist", "id" to playlistId)

    /**
     * Tracks related to [videoId], without it; [isMusic] asks for music (same artist or genre), else
     * for the same channel's uploads only.
     */
    suspend fun getRelatedMusic(videoId: String, limit: Int, isMusic: Boolean): List<MusicTrack> =
        MusicServiceClient.getJson("/related", "videoId" to videoId, "limit" to limit, "music" to if (isMusic) 1 else 0)
}
