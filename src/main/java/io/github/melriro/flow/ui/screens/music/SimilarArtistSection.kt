/*
 * Builds an artist section of up to 12 audio tracks related to the first history track by that
 * artist, or returns null when none qualify or loading fails.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.R
import io.github.melriro.flow.data.newmusic.InnertubeMusicService

internal suspend fun MusicViewModel.loadSimilarToArtistSection(
    history: List<MusicTrack>,
    artistName: String
): io.github.melriro.flow.data.recommendation.MusicSection? {
    // A history track by this artist with a non-blank channel id is required; otherwise there is
    // no section.
    val seed = history.firstOrNull { it.artist == artistName } ?: return null
    val channelId = seed.channelId
    if (channelId.isNullOrBlank()) return null
    return try {
        val relatedItems = InnertubeMusicService.getRelatedMusic(seed.videoId, isMusic = true)
        val tracks = audioMusicOnly(relatedItems)
        // An empty filtered list yields null rather than an empty section.
        if (tracks.isEmpty()) null
        else io.github.melriro.flow.data.recommendation.MusicSection(
            title = artistName,
            subtitle = context.getString(R.string.similar_to),
            thumbnailUrl = seed.thumbnailUrl,
            browseId = seed.channelId,
            isArtistSection = true,
            tracks = tracks.take(12)
        )
    } catch (e: Exception) {
        android.util.Log.e("MusicViewModel", "Error loading similar to artist $artistName", e)
        null
    }
}
