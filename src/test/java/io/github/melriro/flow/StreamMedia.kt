package io.github.melriro.flow

import io.github.melriro.flow.data.music.MusicServiceClient
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Tells Robolectric's MediaPlayer how long each stand-in stream is (the catalog track's length), as
 * a device would learn from the stream; Robolectric forgets it after each test.
 */
fun registerStreamMedia() {
    MusicServiceClient.init(RuntimeEnvironment.getApplication())
    val catalog = Json.parseToJsonElement(File("stubs/catalog.json").readText()).jsonObject
    for (track in catalog.getValue("tracks").jsonArray) {
        val videoId = track.jsonObject.getValue("videoId").jsonPrimitive.content
        val seconds = track.jsonObject.getValue("duration").jsonPrimitive.int
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(MusicServiceClient.url("/stream", "videoId" to videoId)),
            ShadowMediaPlayer.MediaInfo(seconds * 1000, 0)
        )
    }
}
