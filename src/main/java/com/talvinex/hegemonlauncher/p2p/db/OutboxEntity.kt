/*
 * Outgoing item record with nonce, target user, tmdbId, media type and state code.
 */
package com.talvinex.hegemonlauncher.p2p.db

class OutboxEntity(
    val idHex: String,
    val nonceHex: String,
    val targetUserHex: String,
    val tmdbId: Int,
    val mediaType: Int,
    val createdAtMillis: Long,
    val state: Int,
)
