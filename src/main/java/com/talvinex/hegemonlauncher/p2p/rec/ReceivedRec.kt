/*
 * Immutable record of a received item: the movie, optional source and origin, sender key and name,
 * arrival time, and seen count.
 */
package com.talvinex.hegemonlauncher.p2p.rec

class ReceivedRec(
    val id: String,
    val movie: MovieRef,
    val source: ReceivedSource?,
    val fromUserKey: ByteArray,
    val fromName: String?,
    val receivedAtMillis: Long,
    val seenCount: Int,
    val origin: PostOrigin?,
) {
    private val retracted: Boolean = false
}
