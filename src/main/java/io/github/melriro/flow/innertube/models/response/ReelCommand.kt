/*
 * Decodes a reel command's watch endpoint and its sequence parameters; either may be absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelCommand(
    val reelWatchEndpoint: ReelWatchEndpoint? = null
)

@Serializable
data class ReelWatchEndpoint(
    val sequenceParams: String? = null
)
