package io.github.melriro.flow.sync.crypto

internal object SyncBytes {
    /** Overwrites every byte of each array with zero, in place. */
    fun zeroize(vararg arrays: ByteArray) {
        for (array in arrays) array.fill(0)
    }
}
