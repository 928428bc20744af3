/*
 * Checks the order in which ReelWatchSequenceResponse.extractContinuation picks its token: the
 * top-level continuation, then the endpoint's sequenceParams, then the continuation command's
 * token, then the last entry's sequenceParams. It also checks that a response with none of these
 * yields null.
 */
package io.github.melriro.flow.innertube

import io.github.melriro.flow.innertube.models.response.ReelWatchSequenceResponse
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ReelWatchSequenceResponseTest {
    /**
     * ignoreUnknownKeys keeps decoding from failing on any key the response model does not
     * declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun decode(text: String) = json.decodeFromString<ReelWatchSequenceResponse>(text)

    /**
     * The two entries carry different sequenceParams, so the final fallback shows which entry is
     * read.
     */
    private val entries = """"entries": [
        {"command": {"reelWatchEndpoint": {"sequenceParams": "first"}}},
        {"command": {"reelWatchEndpoint": {"sequenceParams": "last"}}}
    ]"""

    @Test
    fun continuationIsTakenInItsOrder() {
        val all = decode("""{$entries, "continuation": "top",
            "continuationEndpoint": {"reelWatchSequenceEndpoint": {"sequenceParams": "endpoint"},
                                     "continuationCommand": {"token": "command"}}}""")
        assertEquals("top", all.extractContinuation())
        // Removing only the top-level token lets the endpoint's sequenceParams win over the
        // command's token.
        assertEquals("endpoint", all.copy(continuation = null).extractContinuation())
        val commandOnly = decode("""{$entries, "continuation": null,
            "continuationEndpoint": {"continuationCommand": {"token": "command"}}}""")
        assertEquals("command", commandOnly.extractContinuation())
        // With no top-level token and no endpoint, the result is the final entry's value, "last",
        // not the first entry's.
        assertEquals("last", commandOnly.copy(continuationEndpoint = null).extractContinuation())
    }

    @Test
    fun noContinuationAnywhereIsNull() {
        val none = decode("""{"entries": [{"command": null}], "continuationEndpoint": {}, "continuation": null}""")
        assertNull(none.extractContinuation())
        assertNull(decode("""{"entries": null, "continuationEndpoint": null, "continuation": null}""").extractContinuation())
    }
}
