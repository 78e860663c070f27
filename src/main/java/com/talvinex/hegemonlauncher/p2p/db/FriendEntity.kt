/*
 * Friend record keyed by user key, with alias, profile name, presence flag and optional block
 * time.
 */
package com.talvinex.hegemonlauncher.p2p.db

class FriendEntity(
    val userKeyHex: String,
    val alias: String,
    val profileName: String,
    val addedAtMillis: Long,
    val blockedAtMillis: Long?,
    val sharePresence: Boolean,
)
