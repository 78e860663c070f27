/*
 * Gives access to stored servers: a Flow to observe the list, one-shot suspend reads by id or
 * serverUid, and writes of whole rows or single fields.
 */
package com.talvinex.hegemonlauncher.mediaserver.db

import kotlinx.coroutines.flow.Flow

/** Access to media_servers rows, implemented by MediaServerDao_Impl. */
interface MediaServerDao {
    fun observeServers(): Flow<List<MediaServerEntity>>

    suspend fun getServers(): List<MediaServerEntity>

    suspend fun getServer(id: String): MediaServerEntity?

    suspend fun getServerByUid(serverUid: String): MediaServerEntity?

    suspend fun insertServer(mediaServerEntity: MediaServerEntity)

    /** One-shot read by serverUid, not a stream. */
    suspend fun getServerFlow(serverUid: String): MediaServerEntity?

    suspend fun updateLastConnectedAt(id: String, timestamp: Long)

    /**
     * Sets only the syncPlayback flag of the server with that id.
     */
    suspend fun setSyncPlayback(id: String, enabled: Boolean)

    suspend fun deleteServer(id: String)
}
