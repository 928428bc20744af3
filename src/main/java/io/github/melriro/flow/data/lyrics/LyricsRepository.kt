package io.github.melriro.flow.data.lyrics

import io.github.melriro.flow.data.music.MusicServiceClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException

/**
 * Fetches a track's lyrics from the music service's `/lyrics` endpoint: a JSON object with the
 * provider's name, whether the lines are synced, and the lines (time in ms, text, background flag,
 * optional word timings).
 */
object LyricsRepository {
    private val json = Json { ignoreUnknownKeys = true }

    /** The lyrics of [videoId], or null when the service has none for it. */
    suspend fun getLyrics(videoId: String): Lyrics? = withContext(Dispatchers.IO) {
        val body = try {
            MusicServiceClient.get("/lyrics", "videoId" to videoId)
        } catch (e: IOException) {
            if (e.message?.startsWith("404") == true) return@withContext null
            throw e
        }
        parse(body)
    }

    /** Parses the service's answer; synced lines come back in time order. */
    fun parse(body: String): Lyrics {
        val lyrics = json.decodeFromString<Lyrics>(body)
        return if (lyrics.synced) lyrics.copy(lines = lyrics.lines.sortedBy { it.time }) else lyrics
    }
}
