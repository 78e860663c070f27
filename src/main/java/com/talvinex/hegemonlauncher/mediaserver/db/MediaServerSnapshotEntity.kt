package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * The key is the server id, so each server stores a single latest snapshot, and a server's
 * snapshots are deleted with it.
 */
@Entity(
    tableName = "media_server_snapshots",
    primaryKeys = ["server_uid"],
    foreignKeys = [
        ForeignKey(
            entity = MediaServerEntity::class,
            parentColumns = ["uid"],
            childColumns = ["server_uid"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [androidx.room.Index("server_uid")],
)
data class MediaServerSnapshotEntity(
    @ColumnInfo(name = "server_uid") val serverUid: String,
    val json: String,
    @ColumnInfo(name = "saved_at") val savedAt: Long,
)
