/*
 * Exercises the sync building blocks. GCounter merges by taking each device's highest count, and
 * withDevice overwrites a count. GCounter and CanonicalLikeMeta survive a JSON round trip.
 * DirectionalKeys hands each role the other's key and wipes both on zeroize.
 */
package io.github.melriro.flow.sync

import io.github.melriro.flow.sync.canonical.CanonicalLikeMeta
import io.github.melriro.flow.sync.canonical.GCounter
import io.github.melriro.flow.sync.crypto.DirectionalKeys
import kotlinx.serialization.json.Json
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class SyncTest {
    @Test
    fun counterMergeKeepsEachDevicesMax() {
        val a = GCounter(mapOf("a" to 3L, "b" to 5L))
        val b = GCounter(mapOf("a" to 4L, "c" to 1L))
        // Per device the larger count wins: "a" gives max(3, 4) = 4, and "b" and "c" are kept from
        // whichever side has them, so the sum is 4 + 5 + 1 = 10.
        val merged = a.merge(b)
        assertEquals(mapOf("a" to 4L, "b" to 5L, "c" to 1L), merged.perDevice)
        assertEquals(10L, merged.sum())
        assertEquals(merged, b.merge(a))
        // merge builds a new counter; the receiver's own map is left as it was.
        assertEquals(mapOf("a" to 3L, "b" to 5L), a.perDevice)
        // An empty counter on either side of merge returns the other operand itself, not a copy.
        assertSame(a, a.merge(GCounter()))
        assertSame(b, GCounter().merge(b))
    }

    @Test
    fun withDeviceOverwritesTheSubCount() {
        // Unlike merge, withDevice replaces the count even when it is lower: "a" drops from 7 to
        // 2, so the sum is 2 + 1 = 3.
        val counter = GCounter(mapOf("a" to 7L)).withDevice("a", 2L).withDevice("b", 1L)
        assertEquals(mapOf("a" to 2L, "b" to 1L), counter.perDevice)
        assertEquals(3L, counter.sum())
    }

    @Test
    fun counterAndLikeMetaRoundTripThroughJson() {
        val counter = GCounter(mapOf("phone" to 2L, "tv" to 9L))
        assertEquals(counter, Json.decodeFromString<GCounter>(Json.encodeToString(counter)))
        val meta = CanonicalLikeMeta("Song", "Artist", "https://img.test/1.jpg")
        assertEquals(meta, Json.decodeFromString<CanonicalLikeMeta>(Json.encodeToString(meta)))
        // An empty object decodes to the no-argument instance, so every field has a default.
        assertEquals(CanonicalLikeMeta(), Json.decodeFromString<CanonicalLikeMeta>("{}"))
    }

    @Test
    fun directionalKeysSwapByRoleAndZeroize() {
        val keys = DirectionalKeys(byteArrayOf(1, 2, 3), byteArrayOf(4, 5, 6))
        // One role's seal key is the very array the other role opens with, so what the host seals
        // the guest can open, and the other way round.
        assertSame(keys.sealKey(isHost = true), keys.openKey(isHost = false))
        assertSame(keys.sealKey(isHost = false), keys.openKey(isHost = true))
        assertArrayEquals(byteArrayOf(1, 2, 3), keys.sealKey(isHost = true))
        // zeroize clears the held arrays in place, so both roles then read three zero bytes.
        keys.zeroize()
        assertArrayEquals(ByteArray(3), keys.sealKey(isHost = true))
        assertArrayEquals(ByteArray(3), keys.openKey(isHost = true))
    }
}
