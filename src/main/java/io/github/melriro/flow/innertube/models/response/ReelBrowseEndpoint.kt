/*
 * Holds an optional browse id decoded by kotlinx.serialization, null when absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelBrowseEndpoint(
    val browseId: String? = null
)
