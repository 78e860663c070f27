package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One configured media account. [pendingUids] and [notifiedUids] hold packed lists of item
 * uids; blank entries are ignored when they are read back.
 */
@Entity(tableName = "media_accounts")
data class MediaAccountEntity(
    @PrimaryKey val id: String,
    val type: String,
    val name: String,
    val createdAt: Long,
    val lastScanAt: Long,
    val needsReauth: Boolean,
    val pendingUids: String,
    val notifiedUids: String,
) {
    /** Non-blank entries of [notifiedUids]. */
    fun notifiedUidSet(): Set<String> =
        notifiedUids.split('\n').filter { it.isNotBlank() }.toSet()

    /** Non-blank entries of [pendingUids]. */
    fun pendingUidList(): List<String> =
        pendingUids.split('\n').filter { it.isNotBlank() }
}
