/*
 * Serializable text run whose navigation endpoint defaults to null when absent from decoded input.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelRun(
    val text: String?,
    val navigationEndpoint: ReelRunNavigationEndpoint? = null
)
