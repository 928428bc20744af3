/*
 * Wraps one optional ToggleButtonRenderer, defaulting to null when serialized input lacks it.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelToggleButton(
    val toggleButtonRenderer: ToggleButtonRenderer? = null,
)
