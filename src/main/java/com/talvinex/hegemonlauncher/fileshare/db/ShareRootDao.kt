package com.talvinex.hegemonlauncher.fileshare.db

import kotlinx.coroutines.flow.Flow

/**
 * Roots belong to a connection. A single root is addressed by connection id plus path, as
 * deleteRoot shows.
 */
interface ShareRootDao {
    suspend fun upsertRoot(entity: ShareRootEntity)

    suspend fun findRoots(connectionId: String): List<ShareRootEntity>

    suspend fun deleteRoot(connectionId: String, path: String)

    suspend fun deleteRootsByConnection(connectionId: String)

    fun observeRoots(connectionId: String): Flow<List<ShareRootEntity>>
}
