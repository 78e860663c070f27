/*
 * Tombstone for an envelope id, holding a kind code, bytes and expiry time.
 */
package com.talvinex.hegemonlauncher.p2p.db

class MailboxTombstoneEntity(
    val envelopeIdHex: String,
    val kind: Int,
    val bytes: ByteArray,
    val expiresAtMillis: Long,
)
