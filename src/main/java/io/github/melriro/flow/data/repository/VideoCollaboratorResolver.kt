package io.github.melriro.flow.data.repository

import io.github.melriro.flow.data.model.VideoCollaborator
import io.github.melriro.flow.data.music.MusicServiceClient

/**
 * Finds the channels that made a video together, asking the music service's `/collaborators`.
 */
object VideoCollaboratorResolver {
    /** The video's collaborators; empty when the service doesn't know the video or can't be reached. */
    suspend fun resolve(videoId: String): List<VideoCollaborator> =
        runCatching { MusicServiceClient.getJson<List<VideoCollaborator>>("/collaborators", "videoId" to videoId) }
            .getOrDefault(emptyList())
}
