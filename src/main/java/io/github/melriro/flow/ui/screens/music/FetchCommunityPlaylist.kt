/*
 * Loads a playlist's details and turns it into a community entry with up to 4 audio tracks, or
 * null if loading fails or no audio track remains.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.music.YouTubeMusicService

internal suspend fun fetchCommunityPlaylist(
    playlist: MusicPlaylist,
    model: MusicViewModel,
): CommunityMusicPlaylist? {
    val details = try {
        YouTubeMusicService.fetchPlaylistDetails(playlist.id)
    } catch (_: Exception) {
        return null
    }

    return try {
        val audioTracks = model.audioMusicOnly(details?.tracks.orEmpty()).take(4)
        if (audioTracks.isEmpty()) return null

        val enriched = playlist.copy(
            thumbnailUrl = playlist.thumbnailUrl.ifBlank { audioTracks.first().thumbnailUrl },
            trackCount = details?.trackCount ?: playlist.trackCount,
        )
        CommunityMusicPlaylist(enriched, audioTracks)
    } catch (_: Exception) {
        null
    }
}
