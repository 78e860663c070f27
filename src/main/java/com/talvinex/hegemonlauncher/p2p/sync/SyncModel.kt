/*
 * Shared sync helpers: an empty hash constant and a last-write-wins test that orders records by
 * HLC, then by origin bytes.
 */
package com.talvinex.hegemonlauncher.p2p.sync

/** Hash-ul gol. */
val EMPTY_HASH: ByteArray = ByteArray(0)

/** Compară (hlc, origin) lexicografic; true dacă înregistrarea remote câștigă. */
fun isRemoteNewer(remoteHlc: Long, remoteOrigin: ByteArray, localHlc: Long, localOrigin: ByteArray): Boolean {
    if (remoteHlc != localHlc) return remoteHlc > localHlc
    // When both HLCs are zero, the remote never wins.
    if (remoteHlc == 0L) return false
    val n = minOf(remoteOrigin.size, localOrigin.size)
    for (i in 0 until n) {
        // Bytes compare unsigned, so 0x80 beats 0x7F.
        val c = (remoteOrigin[i].toInt() and 0xFF) - (localOrigin[i].toInt() and 0xFF)
        if (c != 0) return c > 0
    }
    return remoteOrigin.size - localOrigin.size > 0
}
