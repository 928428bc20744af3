package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

/**
 * A toggle button's renderer; nothing reads its fields, so none are decoded.
 */
@Serializable
class ToggleButtonRenderer
