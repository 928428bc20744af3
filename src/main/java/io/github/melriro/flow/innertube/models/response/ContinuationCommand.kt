/*
 * Holds a continuation token, which is null when the response has none.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ContinuationCommand(
    val token: String? = null
)
