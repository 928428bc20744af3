package io.github.melriro.flow.data.lyrics

import io.github.melriro.flow.data.music.HttpStatusException
import io.github.melriro.flow.data.music.MusicServiceClient
import java.net.HttpURLConnection

/**
 * Fetches a track's lyrics from the music service's `/lyrics` endpoint: a JSON object with the
 * provider's name, whether the lines are synced, and the lines (time in ms, text, background flag,
 * optional word timings).
 */
object LyricsRepository {
    /** The lyrics of [videoId], or null when the service has none for it; synced lines come back in time order. */
    suspend fun getLyrics(videoId: String): Lyrics? {
        val lyrics = try {
            MusicServiceClient.getJson<Lyrics>("/lyrics", "videoId" to videoId)
        } catch (e: HttpStatusException) {
            if (e.code == HttpURLConnection.HTTP_NOT_FOUND) return null
            throw e
        }
        return if (lyrics.synced) lyrics.copy(lines = lyrics.lines.sortedBy { it.time }) else lyrics
    }
}
