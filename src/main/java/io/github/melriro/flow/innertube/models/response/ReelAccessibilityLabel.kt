/*
 * Holds an optional label string, decoding to null when the key is missing.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelAccessibilityLabel(
    val label: String? = null
)
