/*
 * Helpers for videos made by several channels. collaboratorItems merges the video's own
 * collaborators with extra ones and keeps the first entry per channel id, so the video's own
 * entries win. The display-name helper and the bottom sheet then show that list. In the sheet,
 * each row reports the tapped channel id to the caller and then closes the sheet.
 */
package io.github.melriro.flow.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.github.melriro.flow.R
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.data.model.VideoCollaborator

/** The video's own collaborators together with [collaborators] found for it, each channel once. */
fun Video.collaboratorItems(collaborators: List<VideoCollaborator>): List<VideoCollaborator> =
    (this.collaborators + collaborators).distinctBy { it.channelId }

/** [channelName] alone, or the collaborators' names when two or more made the video. */
@Composable
fun rememberCollaboratorChannelDisplayName(channelName: String, collaborators: List<VideoCollaborator>): String =
    remember(channelName, collaborators) {
        // Names are joined only for two or more collaborators: [A, B] gives "A, B", while an empty
        // or one-entry list falls back to channelName.
        if (collaborators.size > 1) collaborators.joinToString(", ") { it.name } else channelName
    }

/** Lists the channels that made a video; tapping one opens it and closes the sheet. */
@Composable
fun CollaboratorsBottomSheet(
    collaborators: List<VideoCollaborator>,
    onCollaboratorClick: ((String) -> Unit)?,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberFlowSheetState()) {
        Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = stringResource(R.string.flow_collaboration_title),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
            )
            // The channel id doubles as the row's accessibility click label. No override is
            // passed, so a tap runs the onDismiss lambda, which notifies the caller (when there is
            // one) before closing the sheet.
            collaborators.forEach { collaborator ->
                QuickActionItem(
                    icon = Icons.Outlined.Person,
                    label = collaborator.name,
                    onClick = collaborator.channelId,
                    onDismiss = {
                        onCollaboratorClick?.invoke(collaborator.channelId)
                        onDismiss()
                    }
                )
            }
        }
    }
}
