/*
 * Received item record with sender, tmdbId, media type, state code, retraction key and flags.
 */
package com.talvinex.hegemonlauncher.p2p.db

class InboxEntity(
    val idHex: String,
    val senderUserHex: String,
    val tmdbId: Int,
    val mediaType: Int,
    val receivedAtMillis: Long,
    val retractPubHex: String,
    val state: Int,
    val retracted: Boolean,
    val seenSent: Boolean,
)
