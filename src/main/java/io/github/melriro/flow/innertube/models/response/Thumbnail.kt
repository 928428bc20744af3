/*
 * Deserializable image reference; every field defaults to null, so JSON with missing keys still
 * decodes.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail (
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
