package io.github.melriro.flow.ui.screens.music

import kotlinx.serialization.Serializable

/**
 * A playlist as the music service lists it; [author] is the user who made it.
 */
@Serializable
data class MusicPlaylist(
    val id: String,
    val title: String,
    val thumbnailUrl: String = "",
    val trackCount: Int = 0,
    val author: String = ""
)

/** A community playlist with the few tracks the home shows of it. */
data class CommunityMusicPlaylist(
    val playlist: MusicPlaylist,
    val tracks: List<MusicTrack>
)
