package io.github.melriro.flow

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import io.github.melriro.flow.ui.screens.music.MusicTrack
import io.github.melriro.flow.ui.screens.music.player.PlayerScreen

/** The app's screens; the first is where it starts and where back returns. */
enum class Screen { Home, Preferences, TimeManagement, Player }

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MusicServiceClient.init(this)
        setContent {
            MaterialTheme {
                var screen by rememberSaveable { mutableStateOf(Screen.Home) }
                var playingTrack by remember { mutableStateOf<MusicTrack?>(null) }
                val playTrack: (MusicTrack) -> Unit = { track ->
                    EnhancedMusicPlayerManager.play(this@MainActivity, track)
                    playingTrack = track
                    screen = Screen.Player
                }
                BackHandler(enabled = screen != Screen.Home) { screen = Screen.Home }
                Surface(Modifier.fillMaxSize()) {
                    when (screen) {
                        Screen.Home -> Column(Modifier.padding(16.dp)) {
                            TextButton(onClick = { screen = Screen.Preferences }) { Text("Interests & blocked topics") }
                            TextButton(onClick = { screen = Screen.TimeManagement }) { Text(getString(R.string.time_management_title)) }
                            // provisional entry until the music screen lands
                            TextButton(onClick = { playTrack(MusicTrack("trk0000001a", "Paper Lanterns", "Aurora Lane", duration = 184, channelId = "UCaurora0lane")) }) { Text("Paper Lanterns") }
                        }
                        Screen.Preferences -> Unit
                        Screen.TimeManagement -> Unit
                        Screen.Player -> playingTrack?.let { PlayerScreen(it, onBack = { screen = Screen.Home }) }
                    }
                }
            }
        }
    }
}
