/*
 * Shows a genre's tracks from the cache when present; otherwise it fetches them within 12 seconds
 * and caches any non-empty result.
 */
package io.github.melriro.flow.ui.screens.music

import androidx.lifecycle.viewModelScope
import io.github.melriro.flow.data.music.MusicCache
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal fun MusicViewModel.loadGenreTracks(genre: String) {
    viewModelScope.launch {
        // A cache hit returns before the loading flag is ever set.
        val cachedGenreTracks = MusicCache.getGenreTracks(genre, 100)
        if (cachedGenreTracks != null) {
            _uiState.value = _uiState.value.copy(
                allSongs         = cachedGenreTracks,
                activeGenreTitle = genre,
                isLoadingGenre   = false
            )
            return@launch
        }
        _uiState.value = _uiState.value.copy(isLoadingGenre = true)
        try {
            // A timeout yields an empty list, which still replaces allSongs and sets the genre
            // title.
            val tracks = withTimeoutOrNull(12_000L) { fetchGenreTracks(genre) } ?: emptyList()
            if (tracks.isNotEmpty()) MusicCache.cacheGenreTracks(genre, 60, tracks)
            _uiState.value = _uiState.value.copy(
                allSongs         = tracks,
                isLoadingGenre   = false,
                activeGenreTitle = genre
            )
        } catch (_: Exception) {
            // On failure, the previous songs and genre title stay as they were.
            _uiState.value = _uiState.value.copy(isLoadingGenre = false)
        }
    }
}
