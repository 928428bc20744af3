/*
 * Holds the parameters of a reel sequence continuation, which are null when absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelWatchSequenceContinuation(
    val sequenceParams: String? = null
)
