/*
 * Serializable wrapper holding an optional browse endpoint, which defaults to null when the field
 * is missing.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelRunNavigationEndpoint(
    val browseEndpoint: ReelBrowseEndpoint? = null
)
