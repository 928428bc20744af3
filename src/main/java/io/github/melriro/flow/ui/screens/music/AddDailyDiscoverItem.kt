/*
 * Picks one random related track for a seed and appends it to the caller's list, paired with the
 * seed; errors are logged and leave the list unchanged.
 */
package io.github.melriro.flow.ui.screens.music

import android.util.Log
import io.github.melriro.flow.data.music.YouTubeMusicService

internal suspend fun addDailyDiscoverItem(
    model: MusicViewModel,
    seed: MusicTrack,
    items: MutableList<DailyDiscoverItem>,
) {
    try {
        val pick = model.audioMusicOnly(
            YouTubeMusicService.getRelatedMusic(seed.videoId, 16, true)
        )
            .shuffled()
            .firstOrNull {
                // Skips the seed itself, so a pair never holds the same track twice.
                it.videoId != seed.videoId && model.isAudioMusicCandidate(it)
            }
        if (pick != null) {
            items += DailyDiscoverItem(seed, pick)
        }
    } catch (e: Exception) {
        Log.e("MusicViewModel", "Error fetching Daily Discover for seed ${seed.title}", e)
    }
}
