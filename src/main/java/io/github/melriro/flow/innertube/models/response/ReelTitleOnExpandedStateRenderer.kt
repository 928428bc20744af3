/*
 * Holds two optional ReelText values, each left null when serialized input omits it.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelTitleOnExpandedStateRenderer(
    val dynamicTextContent: ReelText? = null,
    val simpleTitleText: ReelText? = null,
)
