package io.github.melriro.flow.data.model

import kotlinx.serialization.Serializable

/**
 * A channel that made a video together with its uploader.
 */
@Serializable
data class VideoCollaborator(
    val channelId: String,
    val name: String,
    val thumbnailUrl: String = ""
)
