package io.github.melriro.flow.ui.screens.music

import kotlinx.serialization.Serializable

/**
 * A track as the music screens list it; [duration] is in seconds.
 */
@Serializable
data class MusicTrack(
    val videoId: String,
    val title: String,
    val artist: String,
    val thumbnailUrl: String = "",
    val duration: Int = 0,
    val channelId: String? = null
)
