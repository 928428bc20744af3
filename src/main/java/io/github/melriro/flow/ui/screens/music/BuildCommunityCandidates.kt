/*
 * Searches every query in parallel and merges the results into a random pick of at most 24
 * playlists.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun buildCommunityCandidates(communityQueries: List<String>): List<MusicPlaylist> = coroutineScope {
    communityQueries.map { query ->
        async(PerformanceDispatcher.networkIO) { searchCommunityPlaylists(query) }
    }
        .awaitAll()
        .flatten()
        .distinctBy { it.id }
        .shuffled()
        .take(24)
}
