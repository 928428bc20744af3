package io.github.melriro.flow.data.music

import android.content.Context
import android.net.Uri
import io.github.melriro.flow.R
import io.github.melriro.flow.utils.PerformanceDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The music service answered [code] instead of 200. */
class HttpStatusException(val code: Int, path: String) : IOException("$code from $path")

/**
 * HTTP access to the music service at the base URL that the setting `music_service_base_url`
 * holds; [init] reads it once from the app's resources.
 */
object MusicServiceClient {
    @Volatile
    var baseUrl: String = ""
        private set

    fun init(context: Context) {
        if (baseUrl.isEmpty()) baseUrl = context.getString(R.string.music_service_base_url)
    }

    /** The full URL of [path] with [params] as its query. */
    fun url(path: String, vararg params: Pair<String, Any>): String =
        Uri.parse(baseUrl + path).buildUpon().apply {
            params.forEach { (key, value) -> appendQueryParameter(key, value.toString()) }
        }.build().toString()

    @PublishedApi
    internal val json = Json { ignoreUnknownKeys = true }

    /** GETs [path] on [PerformanceDispatcher.networkIO] and decodes its JSON body as [T]. */
    suspend inline fun <reified T> getJson(path: String, vararg params: Pair<String, Any>): T =
        withContext(PerformanceDispatcher.networkIO) { json.decodeFromString<T>(get(path, *params)) }

    /** GETs [path] and returns the body; any answer but 200 throws [HttpStatusException]. */
    fun get(path: String, vararg params: Pair<String, Any>): String {
        check(baseUrl.isNotEmpty()) { "MusicServiceClient.init was not called" }
        val connection = URL(url(path, *params)).openConnection() as HttpURLConnection
        connection.connectTimeout = 10_000
        connection.readTimeout = 10_000
        try {
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw HttpStatusException(connection.responseCode, path)
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
