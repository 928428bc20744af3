package io.github.melriro.flow.data.newmusic

import io.github.melriro.flow.data.music.YouTubeMusicService
import io.github.melriro.flow.ui.screens.music.MusicTrack

/**
 * The newer entry point to the music service; its requests go through [YouTubeMusicService].
 */
object InnertubeMusicService {
    suspend fun getRelatedMusic(videoId: String, isMusic: Boolean): List<MusicTrack> =
        YouTubeMusicService.getRelatedMusic(videoId, 25, isMusic)
}
