package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

/**
 * A text as runs of [ReelRun] or as one simple text; either may be absent.
 */
@Serializable
data class ReelText(
    val runs: List<ReelRun>? = null,
    val simpleText: String? = null
)
