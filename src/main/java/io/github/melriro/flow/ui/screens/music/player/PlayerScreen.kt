/*
 * Shows the current track with a back button, a play/pause toggle, elapsed and total time, and its
 * lyrics. Lyrics load once per video id, after the music service client is initialized. A loaded
 * flag switches the lyrics area from a spinner to either a no-lyrics message or the inline lyrics
 * panel. A separate loop polls the player's position every 250 ms for the time label, and seeking
 * from a tapped line goes straight to the player manager.
 */
package io.github.melriro.flow.ui.screens.music.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R
import io.github.melriro.flow.data.lyrics.Lyrics
import io.github.melriro.flow.data.lyrics.LyricsRepository
import io.github.melriro.flow.data.music.MusicServiceClient
import io.github.melriro.flow.player.EnhancedMusicPlayerManager
import io.github.melriro.flow.ui.screens.music.MusicTrack
import kotlinx.coroutines.delay
import java.io.IOException

/** The track playing: its title, artist, play/pause, position, and its lyrics. */
@Composable
fun PlayerScreen(track: MusicTrack, onBack: () -> Unit) {
    val context = LocalContext.current
    // Both states are keyed on the video id, so a new track shows the spinner rather than the
    // previous track's lyrics.
    var lyrics by remember(track.videoId) { mutableStateOf<Lyrics?>(null) }
    var lyricsLoaded by remember(track.videoId) { mutableStateOf(false) }
    // A change of video id cancels any load still running and starts a new one for the new track.
    LaunchedEffect(track.videoId) {
        MusicServiceClient.init(context)
        // An IOException becomes null, which, once the flag is set, shows the no-lyrics text.
        lyrics = try {
            LyricsRepository.getLyrics(track.videoId)
        } catch (e: IOException) {
            null
        }
        // Set after either outcome, success or IOException.
        lyricsLoaded = true
    }
    // Kept separately from the lyrics panel's own per-frame position, and refreshed four times a
    // second, which is enough for a label shown in whole seconds.
    var position by remember { mutableLongStateOf(EnhancedMusicPlayerManager.currentPosition) }
    LaunchedEffect(Unit) {
        while (true) {
            position = EnhancedMusicPlayerManager.currentPosition
            delay(250)
        }
    }

    Surface(Modifier.fillMaxSize(), color = Color(0xFF121212), contentColor = Color.White) {
        Column(Modifier.padding(16.dp)) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.btn_back))
            }
            Text(track.title, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(track.artist, style = MaterialTheme.typography.titleMedium, color = Color.White.copy(alpha = 0.7f))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Read once at composition, and the button acts on that value: it pauses if the
                // track was playing and resumes otherwise.
                val isPlaying = EnhancedMusicPlayerManager.isPlaying
                IconButton(onClick = { if (isPlaying) EnhancedMusicPlayerManager.pause() else EnhancedMusicPlayerManager.resume() }) {
                    Icon(
                        if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = stringResource(if (isPlaying) R.string.player_pause else R.string.player_play)
                    )
                }
                Text("${formatTime(position)} / ${formatTime(EnhancedMusicPlayerManager.duration)}")
            }
            Spacer(Modifier.height(16.dp))
            // Copied to a local, because a delegated property cannot be smart-cast after the null
            // check below.
            val shown = lyrics
            when {
                // The spinner stays until the load effect has finished, whatever its result.
                !lyricsLoaded -> CircularProgressIndicator(color = MaterialTheme.colorScheme.inversePrimary)
                // Lyrics that are missing and lyrics with no lines both show the same message.
                shown == null || shown.lines.isEmpty() -> Text(stringResource(R.string.lyrics_none), color = Color.White.copy(alpha = 0.7f))
                else -> InlineLyrics(
                    lines = shown.lines,
                    isSynced = shown.synced,
                    providerName = shown.provider,
                    expressiveAccent = MaterialTheme.colorScheme.inversePrimary,
                    onSeekTo = EnhancedMusicPlayerManager::seekTo,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

/**
 * Minutes are not wrapped into hours: 125000 ms gives 2:05, and 3725000 ms gives 62:05.
 */
private fun formatTime(ms: Long): String {
    val seconds = ms / 1000
    return "%d:%02d".format(seconds / 60, seconds % 60)
}
