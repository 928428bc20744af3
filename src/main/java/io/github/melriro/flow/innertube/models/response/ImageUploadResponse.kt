/*
 * Holds the decoded upload reply; decoding fails when encryptedBlobId is absent.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

@Serializable
data class ImageUploadResponse(
    val encryptedBlobId: String
)
