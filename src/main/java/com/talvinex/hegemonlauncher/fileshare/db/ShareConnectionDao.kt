package com.talvinex.hegemonlauncher.fileshare.db

import kotlinx.coroutines.flow.Flow

/** Access to share_connections rows. */
interface ShareConnectionDao {
    fun observeAll(): Flow<List<ShareConnectionEntity>>

    suspend fun getAll(): List<ShareConnectionEntity>

    suspend fun getById(id: String): ShareConnectionEntity?

    suspend fun insert(connection: ShareConnectionEntity)

    suspend fun deleteById(id: String)
}
