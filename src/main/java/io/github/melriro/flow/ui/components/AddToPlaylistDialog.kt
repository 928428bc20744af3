/*
 * Shows the user's local playlists from LocalPlaylistRepository as tappable rows, plus a name
 * field for a new playlist. Tapping a row adds the video to that playlist. The Create button or
 * the keyboard's Done key creates a playlist from the typed name and adds the video to it. Every
 * path that saves also calls onDismiss, so the caller closes the dialog.
 */
package io.github.melriro.flow.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R
import io.github.melriro.flow.data.local.LocalPlaylistRepository
import io.github.melriro.flow.data.model.Video

/**
 * Saves [video] to a local playlist: one the user picks, or one made here from the typed name.
 * Either way the video is added and the dialog is dismissed.
 */
@Composable
fun AddToPlaylistDialog(video: Video, onDismiss: () -> Unit) {
    val repository = LocalPlaylistRepository.getInstance(LocalContext.current)
    // Recomposes whenever the repository's playlist list changes, so a playlist made elsewhere
    // shows up while the dialog is open.
    val playlists by repository.playlistsFlow.collectAsState()
    var newName by remember { mutableStateOf("") }
    // Creates the playlist first, then adds the video to the id that createPlaylist returns. It
    // does not check the name itself; both of its callers run it only for a non-blank name.
    val create = {
        repository.addVideoToPlaylist(repository.createPlaylist(newName), video)
        onDismiss()
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.save_to_playlist)) },
        text = {
            Column {
                playlists.forEach { playlist ->
                    Text(
                        text = playlist.name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Each row saves straight away, with no confirm step.
                                repository.addVideoToPlaylist(playlist.id, video)
                                onDismiss()
                            }
                            .padding(vertical = 12.dp)
                    )
                }
                // Done on the keyboard acts like Create, but only once the name has non-blank
                // text; the Create button stays disabled until then as well.
                OutlinedTextField(
                    value = newName,
                    onValueChange = { newName = it },
                    label = { Text(stringResource(R.string.new_playlist_name)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { if (newName.isNotBlank()) create() })
                )
            }
        },
        confirmButton = {
            TextButton(onClick = create, enabled = newName.isNotBlank()) { Text(stringResource(R.string.create)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
        }
    )
}
