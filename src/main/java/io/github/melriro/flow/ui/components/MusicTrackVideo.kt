package io.github.melriro.flow.ui.components

import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.ui.screens.music.MusicTrack

/** The track as a [Video], for the quick actions sheet and local playlists. */
fun MusicTrack.toVideo(): Video = Video(
    id = videoId,
    title = title,
    channelName = artist,
    channelId = channelId.orEmpty(),
    thumbnailUrl = thumbnailUrl,
    duration = duration
)
