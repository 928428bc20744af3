/*
 * Holds a reel navigation's optional browse endpoint, which decodes to null when the key is
 * absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
internal data class ReelNavigationEndpoint(
    val browseEndpoint: ReelBrowseEndpoint? = null
)
