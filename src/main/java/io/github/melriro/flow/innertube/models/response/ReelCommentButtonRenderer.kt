/*
 * Deserializes a reel's comment button count text; either field defaults to null when absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelCommentButtonRenderer(
    val commentCountText: ReelText? = null,
    val commentCount: ReelText? = null
)
