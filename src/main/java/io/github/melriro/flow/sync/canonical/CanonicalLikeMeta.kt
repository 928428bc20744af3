package io.github.melriro.flow.sync.canonical

import kotlinx.serialization.Serializable

/**
 * Per-track metadata for a liked track: title, artist and thumbnail URL.
 */
@Serializable
data class CanonicalLikeMeta(
    val title: String = "",
    val artist: String = "",
    val thumbnailUrl: String = ""
)
