/*
 * Pushes cached home sections and trending tracks into UI state and always clears the home loading
 * flag, even with no cached content.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.recommendation.MusicSection
import kotlinx.coroutines.flow.update

internal suspend fun MusicViewModel.applyCachedMusicContent(
    cachedHomeSections: List<MusicSection>,
    cachedTrending: List<MusicTrack>?
) {
    if (cachedHomeSections.isNotEmpty()) {
        processHomeSections(cachedHomeSections)
    }
    if (cachedTrending != null) {
        // Trending also replaces the song list, but only while no filter is selected.
        _uiState.update { state ->
            state.copy(
                trendingTracks = cachedTrending,
                allSongs = if (state.selectedFilter == null) cachedTrending else state.allSongs
            )
        }
    }
    _uiState.update { it.copy(isLoadingHome = false) }
}
