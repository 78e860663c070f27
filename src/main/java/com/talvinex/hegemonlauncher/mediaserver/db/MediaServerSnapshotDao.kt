package com.talvinex.hegemonlauncher.mediaserver.db

/** Saves, loads or deletes the JSON snapshot for one serverUid. */
interface MediaServerSnapshotDao {
    suspend fun saveSnapshot(snapshot: MediaServerSnapshotEntity)

    suspend fun loadSnapshot(serverUid: String): MediaServerSnapshotEntity?

    suspend fun deleteSnapshot(serverUid: String)
}
