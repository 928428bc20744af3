package io.github.melriro.flow.sync.canonical

import kotlinx.serialization.Serializable

/**
 * A grow-only counter ("state CRDT"): `perDevice` maps a device id to the **absolute sub-count that
 * device has observed**. The conceptual count is the sum of those sub-counts.
 *
 * Unlike a classic per-replica counter, sub-counts are **absolute**, not additive: an entry is
 * simply overwritten with the device's current value (`withDevice`), and `merge` ([merge]) is a
 * per-device `max`, so replicated states converge.
 */
@Serializable
data class GCounter(val perDevice: Map<String, Long> = emptyMap()) {

    /** The conceptual count: the sum of every device's observed sub-count. */
    fun sum(): Long = perDevice.values.sum()

    /** Per-device `max`. Commutative, associative, idempotent. Returns `this` when `other` is empty
     *  and `other` when this counter is empty. */
    fun merge(other: GCounter): GCounter {
        val incoming = other.perDevice
        if (incoming.isEmpty()) return this
        if (perDevice.isEmpty()) return other
        // Copy first so merging never mutates this counter's map.
        val out = HashMap(perDevice)
        for ((device, count) in incoming) {
            // Long.MIN_VALUE as the fallback lets a device seen only in `other` keep its incoming
            // count, even a negative one. Example: {a:3,b:5} merged with {a:4,c:1} gives
            // {a:4,b:5,c:1}, sum 10.
            out[device] = maxOf(out[device] ?: Long.MIN_VALUE, count)
        }
        return GCounter(out)
    }

    /** The counter with `deviceId`'s sub-count overwritten to its (absolute) current view `subCount`. */
    fun withDevice(deviceId: String, subCount: Long): GCounter = GCounter(perDevice + (deviceId to subCount))
}
