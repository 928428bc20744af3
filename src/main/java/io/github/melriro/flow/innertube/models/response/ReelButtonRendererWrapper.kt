/*
 * Wraps an optional ReelText that decodes to null when the key is missing.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelButtonRendererWrapper(
    val text: ReelText? = null
)
