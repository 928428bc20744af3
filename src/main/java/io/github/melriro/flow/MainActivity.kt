package io.github.melriro.flow

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.local.LocalPlaylistRepository
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.ui.components.ComposableSingletonsYouTubeItemsKt
import io.github.melriro.flow.ui.components.VideoQuickActionsBottomSheet
import io.github.melriro.flow.ui.components.toVideo
import io.github.melriro.flow.ui.screens.music.MusicTrack
import io.github.melriro.flow.ui.screens.playlist.LocalPlaylistScreen

/** The app's screens; the first is where it starts and where back returns. */
enum class Screen { Home, Preferences, TimeManagement, Playlist }

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MusicServiceClient.init(this)
        setContent {
            MaterialTheme {
                var screen by rememberSaveable { mutableStateOf(Screen.Home) }
                var playlistId by rememberSaveable { mutableStateOf("") }
                var quickActionsVideo by remember { mutableStateOf<Video?>(null) }
                BackHandler(enabled = screen != Screen.Home) { screen = Screen.Home }
                Surface(Modifier.fillMaxSize()) {
                    when (screen) {
                        Screen.Home -> Column(Modifier.padding(16.dp)) {
                            TextButton(onClick = { screen = Screen.Preferences }) { Text("Interests & blocked topics") }
                            TextButton(onClick = { screen = Screen.TimeManagement }) { Text(getString(R.string.time_management_title)) }
                            // provisional entry until the music screen lands
                            val track = MusicTrack("trk0000001a", "Paper Lanterns", "Aurora Lane", duration = 184, channelId = "UCaurora0lane")
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(track.title, Modifier.padding(start = 12.dp))
                                IconButton(onClick = { quickActionsVideo = track.toVideo() }, content = ComposableSingletonsYouTubeItemsKt.lambda_2)
                            }
                            // provisional entry until the music screen lands
                            val playlists by LocalPlaylistRepository.getInstance(this@MainActivity).playlistsFlow.collectAsState()
                            playlists.forEach { playlist ->
                                TextButton(onClick = { playlistId = playlist.id; screen = Screen.Playlist }) { Text(playlist.name) }
                            }
                        }
                        Screen.Preferences -> Unit
                        Screen.TimeManagement -> Unit
                        Screen.Playlist -> LocalPlaylistScreen(playlistId, onBack = { screen = Screen.Home })
                    }
                    quickActionsVideo?.let { video ->
                        VideoQuickActionsBottomSheet(video = video, onDismiss = { quickActionsVideo = null })
                    }
                }
            }
        }
    }
}
