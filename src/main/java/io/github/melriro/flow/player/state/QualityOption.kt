package io.github.melriro.flow.player.state

/**
 * One selectable video quality variant.
 *
 * [height] is the vertical resolution (e.g. 1080). [codecKey] is a codec
 * identifier, empty when none is known. [streamKey] optionally identifies the
 * exact stream behind this option; it is null when there is none.
 */
data class QualityOption(
    val height: Int,
    val label: String,
    val bitrate: Long,
    val codecKey: String = "",
    val streamKey: String? = null
)
