/*
 * Fetches all candidates in parallel and keeps the first 8 that loaded with tracks, in candidate
 * order.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun buildCommunityItems(candidates: List<MusicPlaylist>, model: MusicViewModel): List<CommunityMusicPlaylist> = coroutineScope {
    candidates.map { playlist ->
        async(PerformanceDispatcher.networkIO) { fetchCommunityPlaylist(playlist, model) }
    }
        .awaitAll()
        .filterNotNull()
        .take(8)
}
