/*
 * Stored envelope bytes with expiry time, time added, and a mine flag.
 */
package com.talvinex.hegemonlauncher.p2p.db

class MailboxEnvelopeEntity(
    val idHex: String,
    val bytes: ByteArray,
    val expiresAtMillis: Long,
    val addedAtMillis: Long,
    val mine: Boolean,
)
