package io.github.melriro.flow.data.repository

import io.github.melriro.flow.data.model.VideoCollaborator
import io.github.melriro.flow.data.music.MusicServiceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Finds the channels that made a video together, asking the music service's `/collaborators`.
 */
object VideoCollaboratorResolver {
    private val json = Json { ignoreUnknownKeys = true }

    /** The video's collaborators; empty when the service doesn't know the video or can't be reached. */
    suspend fun resolve(videoId: String): List<VideoCollaborator> = withContext(Dispatchers.IO) {
        runCatching {
            json.decodeFromString<List<VideoCollaborator>>(MusicServiceClient.get("/collaborators", "videoId" to videoId))
        }.getOrDefault(emptyList())
    }
}
