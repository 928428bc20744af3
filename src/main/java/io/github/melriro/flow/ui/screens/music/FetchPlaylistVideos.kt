/*
 * Reads a local playlist's videos once, giving an empty list when the flow yields nothing.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.model.Video
import kotlinx.coroutines.flow.firstOrNull

suspend fun fetchPlaylistVideos(model: MusicViewModel, playlistId: String): List<Video> =
    model.localPlaylistRepository.getPlaylistVideosFlow(playlistId).firstOrNull().orEmpty()
