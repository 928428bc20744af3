/*
 * Decodes only the captions of a player response. Each caption track has its URL, language, kind
 * and whether it can be translated, and the response also lists the translation languages. Every
 * field defaults to null, so keys missing from the response still decode.
 */
package io.github.melriro.flow.innertube.models.response

import kotlinx.serialization.Serializable

/**
 * The part of a player response that holds its caption tracks.
 */
@Serializable
data class PlayerResponse(
    val captions: Captions? = null
) {
    @Serializable
    data class Captions(
        val playerCaptionsTracklistRenderer: PlayerCaptionsTracklistRenderer? = null
    )

    @Serializable
    data class PlayerCaptionsTracklistRenderer(
        val captionTracks: List<CaptionTrack>? = null,
        val translationLanguages: List<TranslationLanguage>? = null
    )

    @Serializable
    data class CaptionTrack(
        val baseUrl: String? = null,
        val languageCode: String? = null,
        val kind: String? = null,
        val isTranslatable: Boolean? = null
    )

    @Serializable
    data class TranslationLanguage(
        val languageCode: String? = null
    )
}
