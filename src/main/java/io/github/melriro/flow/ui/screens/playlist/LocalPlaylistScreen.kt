/*
 * Shows one local playlist from LocalPlaylistRepository and lets the user drag its videos into a
 * new order. Two repository flows feed the screen: playlistsFlow gives the title, and
 * getPlaylistVideosFlow gives the rows. The reorder state shares the LazyColumn's list state, and
 * each finished move goes straight to moveVideo, so the order shown is whatever the videos flow
 * emits next. A remembered selectedVideo, set by a row's more-options button, decides whether the
 * quick actions sheet is drawn.
 */
package io.github.melriro.flow.ui.screens.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import io.github.melriro.flow.R
import io.github.melriro.flow.data.local.LocalPlaylistRepository
import io.github.melriro.flow.data.model.Video
import io.github.melriro.flow.ui.components.YouTubeItemSlots
import io.github.melriro.flow.ui.components.ReorderHandle
import io.github.melriro.flow.ui.components.ThumbnailWatchProgress
import io.github.melriro.flow.ui.components.VideoQuickActionsBottomSheet
import io.github.melriro.flow.ui.components.formatDuration
import io.github.melriro.flow.ui.components.rememberReorderableLazyListState

/**
 * A local playlist's videos in their stored order, each with its watch progress, a handle to
 * drag it to another place, and a more-options button that opens the quick actions sheet.
 */
@Composable
fun LocalPlaylistScreen(playlistId: String, onBack: () -> Unit, onChannelClick: ((String) -> Unit)? = null) {
    val repository = LocalPlaylistRepository.getInstance(LocalContext.current)
    val playlists by repository.playlistsFlow.collectAsState()
    // The flow is remembered per playlistId, so it is built once per playlist and not on every
    // recomposition; a new id builds a new flow. Until the first emission the list is empty, so
    // the screen opens with no rows.
    val videos by remember(playlistId) { repository.getPlaylistVideosFlow(playlistId) }.collectAsState(emptyList())
    // Null means no sheet is shown. The more-options button sets it and the sheet's onDismiss
    // clears it.
    var selectedVideo by remember { mutableStateOf<Video?>(null) }
    val listState = rememberLazyListState()
    // It gets the same listState as the LazyColumn below. onMove passes the from and to indices
    // unchanged to moveVideo, and nothing runs when a drag stops.
    val reorderState = rememberReorderableLazyListState(
        listState = listState,
        onMove = { from, to -> repository.moveVideo(playlistId, from, to) },
        onDragStopped = {}
    )
    // This is read here because stringResource is composable and the semantics block below is not.
    val reorderLabel = stringResource(R.string.reorder)

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.btn_back))
            }
            // The title is the name of the playlist whose id matches; it stays empty until
            // playlistsFlow holds that id.
            Text(
                text = playlists.firstOrNull { it.id == playlistId }?.name.orEmpty(),
                style = MaterialTheme.typography.titleLarge
            )
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // Keying by video.id makes each row's remembered state and pointerInput follow its
            // video when the order changes; LazyColumn does not accept two items with the same
            // key.
            itemsIndexed(videos, key = { _, video -> video.id }) { index, video ->
                val currentIndex by rememberUpdatedState(index)
                // Only the row whose key equals draggingItemKey is lifted: zIndex 1 draws it above
                // its neighbours, and translationY moves it in the graphics layer without a new
                // layout.
                val dragging = reorderState.draggingItemKey == video.id
                Row(
                    modifier = Modifier
                        .zIndex(if (dragging) 1f else 0f)
                        .graphicsLayer { translationY = if (dragging) reorderState.draggingItemOffset else 0f }
                        .background(MaterialTheme.colorScheme.surface)
                        .fillMaxWidth()
                        .padding(start = 12.dp, top = 8.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // pointerInput is keyed on the id, not the index, so the detector survives
                    // moves; onDragStart reads currentIndex through rememberUpdatedState and so
                    // gets the row's latest position.
                    ReorderHandle(
                        modifier = Modifier
                            .semantics { contentDescription = reorderLabel }
                            .pointerInput(video.id) {
                                // Only the vertical part of each delta is used. Consuming the
                                // change keeps the list from scrolling under the drag, and a
                                // cancel ends the drag the same way a release does.
                                detectDragGestures(
                                    onDragStart = { reorderState.onDragStart(currentIndex) },
                                    onDrag = { change, amount ->
                                        change.consume()
                                        reorderState.onDrag(amount.y)
                                    },
                                    onDragEnd = reorderState::onDragEnd,
                                    onDragCancel = reorderState::onDragEnd
                                )
                            }
                    )
                    Spacer(Modifier.width(12.dp))
                    // 96 by 54 dp is a 16:9 box, since 96 / 16 = 6 and 54 / 9 = 6; the progress
                    // bar sits at its bottom edge.
                    Box(
                        modifier = Modifier
                            .size(width = 96.dp, height = 54.dp)
                            .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.small),
                        contentAlignment = Alignment.BottomCenter
                    ) {
                        ThumbnailWatchProgress(video.id, Modifier.fillMaxWidth())
                    }
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text whatever width the handle, thumbnail and button
                    // leave, so long titles wrap to two lines and then end in an ellipsis.
                    Column(Modifier.weight(1f)) {
                        Text(video.title, maxLines = 2, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyLarge)
                        // The duration is added only when it is above zero; a duration of 0 shows
                        // the channel name alone.
                        Text(
                            text = if (video.duration > 0) "${video.channelName} · ${formatDuration(video.duration)}" else video.channelName,
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    IconButton(onClick = { selectedVideo = video }, content = YouTubeItemSlots.videoMoreOptionsIcon)
                }
            }
        }
    }

    // The sheet is drawn outside the Column and only while a video is selected; removal uses this
    // screen's playlistId together with the selected video's id.
    selectedVideo?.let { video ->
        VideoQuickActionsBottomSheet(
            video = video,
            onDismiss = { selectedVideo = null },
            onChannelClick = onChannelClick,
            onRemoveFromCollection = { repository.removeVideoFromPlaylist(playlistId, video.id) },
            removeFromCollectionLabel = stringResource(R.string.remove_from_playlist)
        )
    }
}
