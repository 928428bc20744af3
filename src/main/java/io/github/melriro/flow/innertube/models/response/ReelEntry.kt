/*
 * Deserializes one reel entry wrapping a nullable command with no default, so default Json
 * settings require the key.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ReelEntry(
    val command: ReelCommand?
)
