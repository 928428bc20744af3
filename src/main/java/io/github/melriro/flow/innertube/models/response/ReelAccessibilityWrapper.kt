/*
 * Nests ReelAccessibilityLabel under accessibilityData; absence of either level decodes to null.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelAccessibilityWrapper(
    val accessibilityData: ReelAccessibilityLabel? = null
)
