package io.github.melriro.flow.data.model

import kotlinx.serialization.Serializable

/**
 * A video or track as the app lists it; [duration] is in seconds.
 */
@Serializable
data class Video(
    val id: String,
    val title: String,
    val channelName: String,
    val channelId: String = "",
    val thumbnailUrl: String = "",
    val duration: Int = 0,
    val collaborators: List<VideoCollaborator> = emptyList()
)
