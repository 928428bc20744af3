/*
 * Shows a read-only dialog listing a video's id, title, channel name and duration, each through
 * its own formatted string resource; the single Close button and any dismiss request both call
 * onDismiss.
 */
package io.github.melriro.flow.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.github.melriro.flow.R
import io.github.melriro.flow.data.model.Video

/** The video's id, title, channel and duration. */
@Composable
fun MediaInfoDialog(video: Video, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.media_info)) },
        text = {
            Column {
                Text(stringResource(R.string.media_info_id, video.id))
                Text(stringResource(R.string.media_info_title, video.title))
                Text(stringResource(R.string.media_info_channel, video.channelName))
                // The duration is formatted as m:ss or h:mm:ss before it goes into the string, so
                // 125 seconds shows as 2:05.
                Text(stringResource(R.string.media_info_duration, formatDuration(video.duration)))
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) }
        }
    )
}
