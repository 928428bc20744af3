/*
 * Asks the music service for a genre's tracks, passing 30 along.
 */
package io.github.melriro.flow.ui.screens.music

import io.github.melriro.flow.data.music.YouTubeMusicService

suspend fun fetchGenreMusic(genre: String): List<MusicTrack> =
    YouTubeMusicService.fetchMusicByGenre(genre, 30)
