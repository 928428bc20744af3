/*
 * Deserializes a reel continuation endpoint: a watch-sequence continuation or a continuation
 * command, each null when absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelContinuationEndpoint(
    val reelWatchSequenceEndpoint: ReelWatchSequenceContinuation? = null,
    val continuationCommand: ContinuationCommand? = null
)
