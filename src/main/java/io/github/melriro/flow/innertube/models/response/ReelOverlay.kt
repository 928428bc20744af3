/*
 * Wraps a reel's player overlay renderer, which may be null but has no default.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
internal data class ReelOverlay(
    val reelPlayerOverlayRenderer: ReelPlayerOverlayRenderer?
)
