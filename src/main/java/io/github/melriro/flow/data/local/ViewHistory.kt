package io.github.melriro.flow.data.local

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One watched or listened item: its last position and duration in milliseconds.
 */
@Serializable
data class VideoHistoryEntry(
    val videoId: String,
    val title: String,
    val channelName: String,
    val channelId: String = "",
    val thumbnailUrl: String = "",
    val position: Long = 0L,
    val duration: Long = 0L,
    val timestamp: Long = 0L,
    val playCount: Int = 1,
    val isMusic: Boolean = false
) {
    val progressPercentage: Float
        get() = if (duration <= 0L) 0f else (position.coerceIn(0L, duration) * 100f / duration)
}

/**
 * The view and listening history, stored in SharedPreferences as JSON, newest first.
 */
class ViewHistory private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("view_history", Context.MODE_PRIVATE)
    private val entries = MutableStateFlow(load())

    private fun load(): List<VideoHistoryEntry> =
        prefs.getString(KEY, null)?.let { runCatching { json.decodeFromString<List<VideoHistoryEntry>>(it) }.getOrNull() }
            .orEmpty()

    fun getVideoHistory(videoId: String): Flow<VideoHistoryEntry?> =
        entries.map { list -> list.firstOrNull { it.videoId == videoId } }

    /** Every entry, newest first. */
    fun getHistoryFlow(): Flow<List<VideoHistoryEntry>> = entries

    /** The music entries, newest first. */
    fun getMusicHistory(): List<VideoHistoryEntry> = entries.value.filter { it.isMusic }

    /**
     * Records [position] of [duration] for an item, moving it to the front; a new play of an item
     * already held counts once more when [newPlay] is set.
     */
    @Synchronized
    fun savePlaybackPosition(entry: VideoHistoryEntry, newPlay: Boolean = false) {
        val previous = entries.value.firstOrNull { it.videoId == entry.videoId }
        val playCount = when {
            previous == null -> 1
            newPlay -> previous.playCount + 1
            else -> previous.playCount
        }
        val updated = listOf(entry.copy(timestamp = System.currentTimeMillis(), playCount = playCount)) +
            entries.value.filter { it.videoId != entry.videoId }
        entries.value = updated
        prefs.edit().putString(KEY, json.encodeToString(updated)).apply()
    }

    companion object {
        private const val KEY = "entries"
        private val json = Json { ignoreUnknownKeys = true }

        @Volatile
        private var instance: ViewHistory? = null

        fun getInstance(context: Context): ViewHistory =
            instance ?: synchronized(this) {
                instance ?: ViewHistory(context.applicationContext).also { instance = it }
            }
    }
}
