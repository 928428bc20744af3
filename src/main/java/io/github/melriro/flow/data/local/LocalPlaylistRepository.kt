package io.github.melriro.flow.data.local

import android.content.Context
import io.github.melriro.flow.data.model.Video
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.UUID

/**
 * A playlist the user made on this device; its videos are kept in the order the user gave them.
 */
@Serializable
data class LocalPlaylist(
    val id: String,
    val name: String,
    val videos: List<Video> = emptyList()
)

/**
 * The user's local playlists, stored in SharedPreferences as JSON.
 */
class LocalPlaylistRepository private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("local_playlists", Context.MODE_PRIVATE)
    private val playlists = MutableStateFlow(
        prefs.getString(KEY, null)?.let { runCatching { json.decodeFromString<List<LocalPlaylist>>(it) }.getOrNull() }
            .orEmpty()
    )

    val playlistsFlow: StateFlow<List<LocalPlaylist>> = playlists

    fun getPlaylistVideosFlow(playlistId: String): Flow<List<Video>> =
        playlists.map { list -> list.firstOrNull { it.id == playlistId }?.videos.orEmpty() }

    /** Creates an empty playlist and returns its id. */
    fun createPlaylist(name: String): String {
        val id = UUID.randomUUID().toString()
        save(playlists.value + LocalPlaylist(id, name.trim()))
        return id
    }

    /** Adds [video] at the end; a video already in the playlist is not added twice. */
    fun addVideoToPlaylist(playlistId: String, video: Video) = update(playlistId) { videos ->
        if (videos.any { it.id == video.id }) videos else videos + video
    }

    fun removeVideoFromPlaylist(playlistId: String, videoId: String) = update(playlistId) { videos ->
        videos.filter { it.id != videoId }
    }

    /** Moves the video at [from] to [to], shifting those between. */
    fun moveVideo(playlistId: String, from: Int, to: Int) = update(playlistId) { videos ->
        if (from !in videos.indices || to !in videos.indices) videos
        else videos.toMutableList().apply { add(to, removeAt(from)) }
    }

    @Synchronized
    private fun update(playlistId: String, change: (List<Video>) -> List<Video>) {
        save(playlists.value.map { if (it.id == playlistId) it.copy(videos = change(it.videos)) else it })
    }

    private fun save(list: List<LocalPlaylist>) {
        playlists.value = list
        prefs.edit().putString(KEY, json.encodeToString(list)).apply()
    }

    companion object {
        private const val KEY = "playlists"
        private val json = Json { ignoreUnknownKeys = true }

        @Volatile
        private var instance: LocalPlaylistRepository? = null

        fun getInstance(context: Context): LocalPlaylistRepository =
            instance ?: synchronized(this) {
                instance ?: LocalPlaylistRepository(context.applicationContext).also { instance = it }
            }
    }
}
