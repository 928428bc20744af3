/*
 * Starts the app and shows one screen at a time, chosen by a saveable Screen value held in the
 * composition. Each screen other than Music returns to Music through its own back callback or the
 * system back button. Tapping a track starts playback, then opens the player. The quick-actions
 * sheet sits above whichever screen is shown. Go to Channel loads the artist into the shared music
 * view model, then shows Music.
 */
package io.github.melriro.flow

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.data.recommendation.FlowNeuroEngine
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import io.github.melriro.flow.ui.components.VideoQuickActionsBottomSheet
import io.github.melriro.flow.ui.components.toVideo
import io.github.melriro.flow.ui.screens.music.MusicScreen
import io.github.melriro.flow.ui.screens.music.MusicViewModel
import io.github.melriro.flow.ui.screens.music.player.PlayerScreen
import io.github.melriro.flow.ui.screens.playlist.LocalPlaylistScreen
import io.github.melriro.flow.ui.screens.settings.TimeManagementScreen
import io.github.melriro.flow.ui.screens.settings.UserPreferencesScreen

/** The app's screens; the first is where it starts and where back returns. */
enum class Screen { Music, Preferences, TimeManagement, Playlist, Player }

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any request, because MusicServiceClient.get refuses to run while
        // the base URL is empty; later calls keep the URL already read.
        MusicServiceClient.init(this)
        // The stores the screens read are loaded before the first composition.
        FlowNeuroEngine.initialize(this)
        setContent {
            MaterialTheme {
                // Kept across recreation, so after a rotation the same screen is shown, and with
                // playlistId below, the same playlist stays open.
                var screen by rememberSaveable { mutableStateOf(Screen.Music) }
                var playlistId by rememberSaveable { mutableStateOf("") }
                // This uses plain remember, not rememberSaveable, so an open quick-actions sheet
                // is not restored after the activity is recreated.
                var quickActionsVideo by remember { mutableStateOf<Video?>(null) }
                // Scoped to this activity, so MusicScreen and openChannel act on the same
                // instance.
                val musicViewModel: MusicViewModel = viewModel()
                // Go to Channel lists that artist's tracks on the music screen.
                val openChannel: (String) -> Unit = { channelId ->
                    musicViewModel.openArtist(channelId)
                    screen = Screen.Music
                }
                // Disabled on Music, so pressing back there goes to the default handling instead
                // of being consumed here.
                BackHandler(enabled = screen != Screen.Music) { screen = Screen.Music }
                Surface(Modifier.fillMaxSize()) {
                    when (screen) {
                        // In onTrackClick, play sets currentTrack before the screen switch, so the
                        // Player branch has a track to show.
                        Screen.Music -> MusicScreen(
                            onOpenPreferences = { screen = Screen.Preferences },
                            onOpenTimeManagement = { screen = Screen.TimeManagement },
                            onTrackClick = { track ->
                                EnhancedMusicPlayerManager.play(this@MainActivity, track)
                                screen = Screen.Player
                            },
                            onTrackMore = { quickActionsVideo = it.toVideo() },
                            onOpenPlaylist = { playlistId = it; screen = Screen.Playlist },
                            viewModel = musicViewModel
                        )
                        Screen.Preferences -> UserPreferencesScreen(onBack = { screen = Screen.Music })
                        Screen.TimeManagement -> TimeManagementScreen(onNavigateBack = { screen = Screen.Music })
                        Screen.Playlist -> LocalPlaylistScreen(playlistId, onBack = { screen = Screen.Music }, onChannelClick = openChannel)
                        // Shows nothing while currentTrack is null, for example when Player is
                        // restored but no track has been played in this process.
                        Screen.Player -> EnhancedMusicPlayerManager.currentTrack?.let { PlayerScreen(it, onBack = { screen = Screen.Music }) }
                    }
                    // Composed after the screen, so the sheet is drawn over it; dismissing it
                    // clears the state, which removes the sheet.
                    quickActionsVideo?.let { video ->
                        VideoQuickActionsBottomSheet(video = video, onDismiss = { quickActionsVideo = null }, onChannelClick = openChannel)
                    }
                }
            }
        }
    }
}
