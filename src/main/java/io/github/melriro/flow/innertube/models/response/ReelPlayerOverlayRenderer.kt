package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

/**
 * The overlay's renderer; nothing reads its fields, so none are decoded.
 */
@Serializable
class ReelPlayerOverlayRenderer
