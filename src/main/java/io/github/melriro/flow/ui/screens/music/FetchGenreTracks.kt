/*
 * Fetches a genre's tracks from the music service, asking for 60.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.music.YouTubeMusicService

internal suspend fun fetchGenreTracks(genre: String): List<MusicTrack> =
    YouTubeMusicService.fetchMusicByGenre(genre, 60)
