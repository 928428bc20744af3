/*
 * Decodes the JSON "title" key into an optional string that stays null when absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReelButtonViewModel(
    @SerialName("title") val title: String? = null
)
