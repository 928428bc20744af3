package io.github.melriro.flow.data.music

import android.content.Context
import android.content.SharedPreferences
import io.github.melriro.flow.data.recommendation.MusicSection
import io.github.melriro.flow.ui.screens.music.MusicTrack
import kotlinx.serialization.json.Json

/**
 * The music home's last content (home sections, trending tracks, each genre's tracks), kept in
 * SharedPreferences as JSON so the home can show it at once on the next start.
 */
object MusicCache {
    private val json = Json { ignoreUnknownKeys = true }
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("music_cache", Context.MODE_PRIVATE)
    }

    /** At most [limit] cached tracks of [genre], or null when none are held. */
    fun getGenreTracks(genre: String, limit: Int): List<MusicTrack>? =
        read<List<MusicTrack>>(genreKey(genre))?.take(limit)

    fun cacheGenreTracks(genre: String, limit: Int, tracks: List<MusicTrack>) =
        write(genreKey(genre), tracks.take(limit))

    fun getCachedHomeSections(): List<MusicSection> = read<List<MusicSection>>(HOME_SECTIONS).orEmpty()

    fun cacheHomeSections(sections: List<MusicSection>) = write(HOME_SECTIONS, sections)

    /** Null when trending was never cached. */
    fun getCachedTrending(): List<MusicTrack>? = read(TRENDING)

    fun cacheTrending(tracks: List<MusicTrack>) = write(TRENDING, tracks)

    private fun genreKey(genre: String) = "genre_" + genre.lowercase()

    private inline fun <reified T> read(key: String): T? =
        prefs.getString(key, null)?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }

    private inline fun <reified T> write(key: String, value: T) {
        prefs.edit().putString(key, json.encodeToString(value)).apply()
    }

    private const val HOME_SECTIONS = "home_sections"
    private const val TRENDING = "trending"
}
