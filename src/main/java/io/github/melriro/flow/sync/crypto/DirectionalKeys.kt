package io.github.melriro.flow.sync.crypto

/** Per-direction keys. Seal/open selection is role-based, so the two ends swap arrays implicitly
 *  and never disagree on which key moves which stream. */
internal class DirectionalKeys(
    val hostToClient: ByteArray,
    val clientToHost: ByteArray
) {
    /** The key this role SENDS with (host seals host→client; client seals client→host). */
    fun sealKey(isHost: Boolean): ByteArray = if (isHost) hostToClient else clientToHost

    /** The key this role OPENS incoming peer messages with. */
    fun openKey(isHost: Boolean): ByteArray = if (isHost) clientToHost else hostToClient

    /**
     * Both arrays are passed because sealKey and openKey return these same array instances, not
     * copies.
     */
    fun zeroize() = SyncBytes.zeroize(hostToClient, clientToHost)
}
