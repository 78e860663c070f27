package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity

/** Sync state of one key within a section, keyed by (section, key). */
@Entity(tableName = "sync_state", primaryKeys = ["section", "key"])
class SyncStateEntity(
    val section: String,
    val key: String,
    val valueHash: ByteArray,
    val hlc: Long,
    val origin: ByteArray,
    val deleted: Boolean,
)
