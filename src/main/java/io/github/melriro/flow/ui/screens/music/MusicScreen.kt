/*
 * Renders the music home as one LazyColumn, driven by MusicViewModel's uiState and the local
 * playlists flow. Genre chips call selectFilter, which swaps the listed songs and their header.
 * Each optional section (Daily Discover, top artist, community playlists, home sections) appears
 * only when its state holds data. All track rows share one composable wired to onTrackClick and
 * onTrackMore. A local playlist opened here is tracked by id in remembered state, and an effect
 * keyed on that id fetches its videos.
 */
package io.github.melriro.flow.ui.screens.music

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import io.github.melriro.flow.R
import io.github.melriro.flow.ui.components.YouTubeItemSlots
import io.github.melriro.flow.data.model.Video

/**
 * The music home: links to the settings, genre chips over the listed songs, then Daily Discover, the
 * section for the most played artist, community playlists, the home sections and the user's
 * playlists. A local playlist opens in place as a list of its videos, with a button to
 * [onOpenPlaylist] when one is given.
 */
@Composable
fun MusicScreen(
    onOpenPreferences: () -> Unit,
    onOpenTimeManagement: () -> Unit,
    onTrackClick: (MusicTrack) -> Unit = {},
    onTrackMore: (MusicTrack) -> Unit = {},
    onOpenPlaylist: ((String) -> Unit)? = null,
    viewModel: MusicViewModel = viewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val localPlaylists by viewModel.localPlaylists.collectAsStateWithLifecycle()
    // Held with remember, so it is lost when the screen leaves the composition or the activity is
    // recreated.
    var openedPlaylistId by remember { mutableStateOf<String?>(null) }
    var openedVideos by remember { mutableStateOf(emptyList<Video>()) }
    // Re-runs whenever the opened id changes, cancelling any fetch still in progress, and a null
    // id clears the list. Tapping the playlist that is already open does not refetch, because the
    // key stays the same.
    LaunchedEffect(openedPlaylistId) {
        openedVideos = openedPlaylistId?.let { fetchPlaylistVideos(viewModel, it) }.orEmpty()
    }
    // These strings are resolved here, in composable scope, because the LazyColumn builder that
    // uses them is not composable.
    val trendingTitle = stringResource(R.string.music_trending)
    val dailyDiscoverTitle = stringResource(R.string.daily_discover)
    val communityTitle = stringResource(R.string.community_playlists)
    val yourPlaylistsTitle = stringResource(R.string.your_playlists)
    // One lambda binds every track row to the screen's callbacks, so each section only picks the
    // row width.
    val trackRow: @Composable (MusicTrack, Modifier) -> Unit = { track, modifier ->
        TrackRow(track, { onTrackClick(track) }, { onTrackMore(track) }, modifier)
    }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(vertical = 8.dp)) {
        item {
            FlowRow(Modifier.padding(horizontal = 8.dp)) {
                TextButton(onClick = onOpenPreferences) { Text("Interests & blocked topics") }
                TextButton(onClick = onOpenTimeManagement) { Text(stringResource(R.string.time_management_title)) }
            }
        }
        item {
            FlowRow(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The All chip is selected when no filter is set; selecting it passes null, which
                // restores the trending list.
                FilterChip(
                    selected = state.selectedFilter == null,
                    onClick = { viewModel.selectFilter(null) },
                    label = { Text(stringResource(R.string.music_all)) }
                )
                MusicViewModel.GENRES.forEach { genre ->
                    FilterChip(
                        selected = state.selectedFilter == genre,
                        onClick = { viewModel.selectFilter(genre) },
                        label = { Text(genre) }
                    )
                }
            }
        }
        // Falls back to the trending title when no genre or artist title is set, for example after
        // openArtist found no tracks.
        sectionHeader(state.activeGenreTitle ?: trendingTitle)
        // One bar covers both loads and shows while either the home or a genre is still loading.
        if (state.isLoadingHome || state.isLoadingGenre) {
            item { LinearProgressIndicator(Modifier.fillMaxWidth().padding(16.dp)) }
        }
        // Keys are prefixed so that a song and a playlist video with the same id never share a
        // key, since keys must be unique across the whole LazyColumn.
        items(state.allSongs, key = { "song_" + it.videoId }) { trackRow(it, Modifier.fillMaxWidth()) }

        if (state.dailyDiscover.isNotEmpty()) {
            sectionHeader(dailyDiscoverTitle)
            item {
                LazyRow {
                    // Each pick shows the related track and, under it, the history track that led
                    // to it.
                    items(state.dailyDiscover) { item ->
                        Column(Modifier.width(260.dp)) {
                            trackRow(item.track, Modifier.fillMaxWidth())
                            Text(
                                stringResource(R.string.because_you_played, item.seed.title),
                                Modifier.padding(horizontal = 16.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            }
        }
        // Shown only when the view model found a top artist; the header joins the section's
        // subtitle and title with a space.
        state.similarToArtist?.let { section ->
            sectionHeader(section.subtitle + " " + section.title)
            item { LazyRow { items(section.tracks) { trackRow(it, Modifier.width(260.dp)) } } }
        }
        if (state.communityPlaylists.isNotEmpty()) {
            sectionHeader(communityTitle)
            item {
                LazyRow {
                    // Each card shows the playlist's title, its full track count and the few
                    // tracks the home loaded for it.
                    items(state.communityPlaylists) { community ->
                        Column(Modifier.width(260.dp)) {
                            Text(community.playlist.title, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleSmall)
                            Text(
                                stringResource(R.string.track_count, community.playlist.trackCount),
                                Modifier.padding(horizontal = 16.dp),
                                style = MaterialTheme.typography.bodySmall
                            )
                            community.tracks.forEach { trackRow(it, Modifier.fillMaxWidth()) }
                        }
                    }
                }
            }
        }
        // Each home section becomes a header item plus one horizontal row of its tracks.
        state.homeSections.forEach { section ->
            sectionHeader(section.title)
            item { LazyRow { items(section.tracks) { trackRow(it, Modifier.width(260.dp)) } } }
        }
        // The opened playlist's button and its videos sit inside this block, so they show only
        // while at least one local playlist exists.
        if (localPlaylists.isNotEmpty()) {
            sectionHeader(yourPlaylistsTitle)
            item {
                FlowRow(Modifier.padding(horizontal = 8.dp)) {
                    localPlaylists.forEach { playlist ->
                        TextButton(onClick = { openedPlaylistId = playlist.id }) { Text(playlist.name) }
                    }
                }
            }
            // The opened playlist's videos are listed here; its own screen reorders and edits them.
            val openedPlaylist = localPlaylists.firstOrNull { it.id == openedPlaylistId }
            // The open button needs both a caller callback and a playlist that still exists under
            // the opened id.
            if (openedPlaylist != null && onOpenPlaylist != null) {
                item { TextButton(onClick = { onOpenPlaylist(openedPlaylist.id) }) { Text(stringResource(R.string.open_playlist)) } }
            }
            items(openedVideos, key = { "video_" + it.id }) { video ->
                Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
                    Text(video.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text(video.channelName, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Adds the title as its own lazy item, so headers scroll away with their sections rather than
 * sticking.
 */
private fun LazyListScope.sectionHeader(title: String) {
    item {
        Text(
            title,
            Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 4.dp),
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/** A track's title and artist; tapping plays it, the icon opens its actions. */
@Composable
private fun TrackRow(track: MusicTrack, onClick: () -> Unit, onMore: () -> Unit, modifier: Modifier) {
    // Only the start is padded, because the trailing IconButton supplies its own touch area at the
    // end.
    Row(modifier.clickable(onClick = onClick).padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f gives the text all the width the icon leaves, so long titles are cut with an
        // ellipsis instead of pushing the icon off.
        Column(Modifier.weight(1f)) {
            Text(track.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(track.artist, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
        }
        // The icon's button consumes its own taps, so tapping it opens the actions without playing
        // the track.
        IconButton(onClick = onMore, content = YouTubeItemSlots.trackMoreOptionsIcon)
    }
}
