/*
 * Shows a bottom-sheet menu of actions for one video and sends each choice either to a
 * QuickActionsViewModel or to caller-supplied callbacks. Collaborator data is resolved in the
 * background and merged into the header's channel name and an optional collaborators entry.
 * Watch-later, watched, subscribed and downloaded flags come from the view model's state flows, so
 * icons and labels follow those sets as they change. Three local flags switch to secondary UI: a
 * collaborators sheet that replaces the menu, and playlist and media-info dialogs drawn beside it.
 * Most entries run their action and then call onDismiss.
 */
package io.github.melriro.flow.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.PlaylistAdd
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.RemoveRedEye
import androidx.compose.material.icons.filled.Subscriptions
import androidx.compose.material.icons.filled.WatchLater
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Group
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Subscriptions
import androidx.compose.material.icons.outlined.ThumbDown
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material.icons.outlined.WatchLater
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.github.melriro.flow.R
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.data.model.VideoCollaborator
import io.github.melriro.flow.data.repository.VideoCollaboratorResolver

/**
 * Quick action menu that appears when a video card is clicked.
 * Shows video metadata at the top, then a scrollable list of
 * actions (Watch Later, Add to Playlist, Share, Download, Not Interested,
 * Go to Channel, etc.).
 *
 * Pass [onRemoveFromCollection] + [removeFromCollectionLabel] to show a
 * destructive "remove" first entry above the shared actions.
 */
@Composable
fun VideoQuickActionsBottomSheet(
    video: Video,
    onDismiss: () -> Unit,
    onWatchLater: (() -> Unit)? = null,
    onShare: (() -> Unit)? = null,
    onDownload: (() -> Unit)? = null,
    onNotInterested: (() -> Unit) = {},
    onChannelClick: ((String) -> Unit)? = null,
    onRemoveFromCollection: (() -> Unit)? = null,
    removeFromCollectionLabel: String? = null,
    viewModel: QuickActionsViewModel = viewModel()
) {
    // Plain remembered state (not delegated), read and written through .value; while it is true
    // the menu is not drawn at all.
    val showCollaborators = remember { mutableStateOf(false) }
    // produceState starts from an empty list and restarts whenever the id or the carried
    // collaborators change. Until the lookup finishes, collaboratorItems is built from an empty
    // list.
    val collaborators by produceState(initialValue = emptyList<VideoCollaborator>(), video.id, video.collaborators) {
        // When the video already carries more than one collaborator, no lookup runs; otherwise the
        // resolver is asked by video id.
        value = if (video.collaborators.size > 1) {
            emptyList()
        } else {
            VideoCollaboratorResolver.resolve(video.id)
        }
    }
    // Keyed on both the video and the resolved list, so a finished lookup rebuilds the items and
    // the display name below.
    val collaboratorItems = remember(video, collaborators) {
        video.collaboratorItems(collaborators)
    }
    val displayChannelName = rememberCollaboratorChannelDisplayName(video.channelName, collaboratorItems)

    // Early return: in this state only the collaborators sheet is composed. The view-model
    // collections, the subscription load and the menu below are skipped until the flag clears.
    if (showCollaborators.value) {
        // Dismissing the collaborators sheet clears the flag and also calls onDismiss, so the
        // whole menu closes rather than coming back.
        CollaboratorsBottomSheet(
            collaborators = collaboratorItems,
            onCollaboratorClick = onChannelClick,
            onDismiss = {
                showCollaborators.value = false
                onDismiss()
            }
        )
        return
    }

    // Each set is collected as Compose state. The membership test is remembered against the set
    // and the id, so it is recomputed only when either changes.
    val watchLaterIds by viewModel.watchLaterIds.collectAsState()
    val isInWatchLater = remember(watchLaterIds, video.id) { video.id in watchLaterIds }
    val watchedVideoIds by viewModel.watchedVideoIds.collectAsState()
    val isWatched = remember(watchedVideoIds, video.id) { video.id in watchedVideoIds }
    val subscribedChannelIds by viewModel.subscribedChannelIds.collectAsState()
    val isSubscribed = remember(subscribedChannelIds, video.channelId) { video.channelId in subscribedChannelIds }
    val downloadedVideoIds by viewModel.downloadedVideoIds.collectAsState()
    val isDownloaded = remember(downloadedVideoIds, video.id) { video.id in downloadedVideoIds }

    // Restarts only when the channel id changes. A blank id skips the load, so isSubscribed then
    // rests on whatever subscribedChannelIds already holds.
    LaunchedEffect(video.channelId) {
        if (video.channelId.isNotBlank()) {
            viewModel.loadSubscriptionState(video.channelId)
        }
    }

    // These flags open the two dialogs. The entries that set them do not call onDismiss, so the
    // sheet stays open under the dialog.
    var showAddToPlaylistDialog by remember { mutableStateOf(false) }
    var showMediaInfo by remember { mutableStateOf(false) }

    // Drawn alongside the sheet, not instead of it. Closing the playlist dialog also calls
    // onDismiss, closing the menu too.
    if (showAddToPlaylistDialog) {
        AddToPlaylistDialog(
            video = video,
            onDismiss = { 
                showAddToPlaylistDialog = false
                onDismiss()
            }
        )
    }

    // Closing media info only clears its flag, which leaves the quick-actions sheet open.
    if (showMediaInfo) {
        MediaInfoDialog(
            video = video,
            onDismiss = { showMediaInfo = false }
        )
    }

    // Read here in composition because the share fallback runs inside a click lambda, where
    // composition locals cannot be read.
    val context = LocalContext.current

    // Swiping or tapping outside calls onDismiss directly, without running any action.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberFlowSheetState()
    ) {
        // Constrain list height to 65% of the screen height.
        val maxHeight = LocalConfiguration.current.screenHeightDp.dp * 0.65f
        // Single LazyColumn so the video header + actions scroll  
        // together and the whole content is bounded by maxHeight.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight)
                .padding(bottom = 24.dp)
        ) {
            // ── Header: collection override or video metadata ────────────
            if (onRemoveFromCollection != null && removeFromCollectionLabel != null) {
                // When both the remove callback and its label are given, this destructive entry
                // comes first and the video header follows it.
                item(key = "removeFromCollection") {
                    QuickActionItem(
                        icon = Icons.Default.Close,
                        label = removeFromCollectionLabel,
                        onClick = removeFromCollectionLabel,
                        isDestructive = true,
                        onDismiss = {
                            onRemoveFromCollection()
                            onDismiss()
                        }
                    )
                }
                // Both branches use the same "videoInfo" key, so the header keeps its identity
                // whichever layout is shown.
                item(key = "videoInfo") {
                    VideoInfoHeader(
                        video = video,
                        compactStyle = false,
                        collaboratorNames = displayChannelName
                    )
                }
            } else {
                // Without a remove entry, the header is the first row.
                item(key = "videoInfo") {
                    VideoInfoHeader(
                        video = video,
                        compactStyle = false,
                        collaboratorNames = displayChannelName
                    )
                }
            }

            // ── Actions ──────────────────────────────────────────────────
            item(key = "watchLater") {
                // The action sits in the lambda passed as onDismiss. It toggles the view model's
                // watch-later set, then runs the optional caller hook, then closes. The label
                // flips once watchLaterIds reflects the change.
                QuickActionItem(
                    icon = if (isInWatchLater) Icons.Filled.WatchLater else Icons.Outlined.WatchLater,
                    label = if (isInWatchLater) "In Watch Later" else "Save to Watch Later",
                    onClick = stringResource(R.string.action_save_to_watch_later),
                    isActive = isInWatchLater,
                    onDismiss = {
                        viewModel.toggleWatchLater(video)
                        onWatchLater?.invoke()
                        onDismiss()
                    }
                )
            }

            // Only raises the dialog flag. Closing the dialog is what dismisses the sheet.
            item(key = "saveToPlaylist") {
                QuickActionItem(
                    icon = Icons.AutoMirrored.Outlined.PlaylistAdd,
                    label = "Save to Playlist",
                    onClick = "Save to Playlist",
                    onDismiss = {
                        showAddToPlaylistDialog = true
                    }
                )
            }

            // Share
            item(key = "share") {
                // If onShare is given, invoke returns Unit, which is non-null, so the elvis
                // fallback is skipped. If onShare is null, the safe call yields null and
                // shareVideoUrl shares using the video id.
                QuickActionItem(
                    icon = Icons.Outlined.Share,
                    label = stringResource(R.string.action_share),
                    onClick = stringResource(R.string.action_share),
                    onDismiss = {
                        onShare?.invoke()
                            ?: shareVideoUrl(context, video.id)
                        onDismiss()
                    }
                )
            }

            // Go to Channel
            if (video.channelId.isNotEmpty() && onChannelClick != null) {
                // Shown only when a channel id exists and a channel callback was supplied. The
                // check here is isNotEmpty, while subscribe uses isNotBlank, so an id of only
                // spaces shows this entry but not subscribe.
                item(key = "goToChannel") {
                    QuickActionItem(
                        icon = Icons.Outlined.Person,
                        label = "Go to Channel",
                        onClick = video.channelId,
                        onDismiss = {
                            onChannelClick(video.channelId)
                            onDismiss()
                        }
                    )
                }
            }

            if (collaboratorItems.size > 1) {
                // Listed only for two or more items; for example, three items give the label
                // "<title> (3)". Its onDismiss is empty. onClickOverride sets the flag instead, so
                // the next recomposition takes the early-return path above.
                item(key = "collaborators") {
                    QuickActionItem(
                        icon = Icons.Outlined.Group,
                        label = "${stringResource(R.string.flow_collaboration_title)} (${collaboratorItems.size})",
                        onClick = "collaborators",
                        onDismiss = {},
                        onClickOverride = {
                            showCollaborators.value = true
                        }
                    )
                }
            }

            // ── Subscribe / Subscribed ──────────────────────────────────
            if (onChannelClick != null && video.channelId.isNotBlank()) {
                // Also requires onChannelClick, even though the action goes only to the view
                // model. The state shown comes from loadSubscriptionState above.
                item(key = "subscribe") {
                    QuickActionItem(
                        icon = if (isSubscribed) Icons.Filled.Subscriptions else Icons.Outlined.Subscriptions,
                        label = if (isSubscribed) "Subscribed" else "Subscribe",
                        onClick = video.channelName,
                        isActive = isSubscribed,
                        onDismiss = {
                            viewModel.toggleSubscribed(video)
                            onDismiss()
                        }
                    )
                }
            }

            // ── Mark Watched / Unwatch ──────────────────────────────────
            item(key = "markWatched") {
                // Toggles membership in the watched set. The eye icon and label flip once
                // watchedVideoIds updates.
                QuickActionItem(
                    icon = if (isWatched) Icons.Filled.RemoveRedEye else Icons.Outlined.VisibilityOff,
                    label = if (isWatched) "Mark As Unwatched" else "Mark As Watched",
                    onClick = if (isWatched) "Mark As Unwatched" else "Mark As Watched",
                    isActive = isWatched,
                    onDismiss = {
                        viewModel.toggleWatched(video)
                        onDismiss()
                    }
                )
            }

            // ── Not Interested ─────────────────────────────────────────
            item(key = "notInterested") {
                // Marked destructive. onNotInterested defaults to an empty lambda, so with no
                // caller hook this entry only closes the sheet.
                QuickActionItem(
                    icon = Icons.Outlined.ThumbDown,
                    label = "Not Interested",
                    isDestructive = true,
                    onClick = "Not Interested",
                    onDismiss = {
                        onNotInterested()
                        onDismiss()
                    }
                )
            }

            // ── Download / Save Offline ─────────────────────────────────
            item(key = "download") {
                // The label reflects downloadedVideoIds, but the click only calls the optional
                // onDownload. With none supplied, the click just closes the sheet.
                QuickActionItem(
                    icon = if (isDownloaded) Icons.Filled.Download else Icons.Outlined.Download,
                    label = if (isDownloaded) "Saved Offline" else "Save Offline",
                    onClick = if (isDownloaded) "Saved Offline" else "Save Offline",
                    onDismiss = {
                        onDownload?.invoke()
                        onDismiss()
                    }
                )
            }

            // ── Media Info ──────────────────────────────────────────────
            item(key = "mediaInfo") {
                // Like save-to-playlist, this only raises a flag. The media-info dialog opens over
                // the still-open sheet.
                QuickActionItem(
                    icon = Icons.Outlined.Info,
                    label = "Media Info",
                    onClick = "Media Info",
                    onDismiss = {
                        showMediaInfo = true
                    }
                )
            }
        }   // end LazyColumn actions
    }
}
