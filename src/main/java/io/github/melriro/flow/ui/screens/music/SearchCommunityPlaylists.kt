/*
 * Searches playlists for a query and keeps community candidates; an error gives an empty list, so
 * one failed query doesn't fail the parallel batch.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.music.YouTubeMusicService

internal suspend fun searchCommunityPlaylists(query: String): List<MusicPlaylist> {
    return try {
        YouTubeMusicService.searchPlaylists(query, 6)
            .filter(MusicViewModel::isCommunityPlaylistCandidate)
    } catch (_: Exception) {
        emptyList()
    }
}
