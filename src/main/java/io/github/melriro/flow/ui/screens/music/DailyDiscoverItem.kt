package io.github.melriro.flow.ui.screens.music

/** A Daily Discover pick: [track] is related to [seed], a track from the listening history. */
data class DailyDiscoverItem(
    val seed: MusicTrack,
    val track: MusicTrack
)
