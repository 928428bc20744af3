/*
 * Holds a deserialized reel watch sequence and derives a single continuation string from whichever
 * of its fields carries one.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelWatchSequenceResponse(
    val entries: List<ReelEntry>?,
    val continuationEndpoint: ReelContinuationEndpoint?,
    val continuation: String?
) {
    /**
     * Returns the first non-null of four sources in this order, so the top-level continuation
     * overrides the endpoint fields and the last entry.
     */
    fun extractContinuation(): String? {
        continuation?.let { return it }
        continuationEndpoint?.reelWatchSequenceEndpoint?.sequenceParams?.let { return it }
        continuationEndpoint?.continuationCommand?.token?.let { return it }
        return entries?.lastOrNull()?.command?.reelWatchEndpoint?.sequenceParams
    }
}
