package io.github.melriro.flow.data.recommendation

import io.github.melriro.flow.ui.screens.music.MusicTrack
import kotlinx.serialization.Serializable

/**
 * A titled shelf of tracks on the music home; [browseId] names what it opens (a genre or an
 * artist's channel).
 */
@Serializable
data class MusicSection(
    val title: String,
    val subtitle: String = "",
    val thumbnailUrl: String = "",
    val browseId: String? = null,
    val isArtistSection: Boolean = false,
    val tracks: List<MusicTrack> = emptyList()
)
