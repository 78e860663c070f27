package com.talvinex.hegemonlauncher.mediaserver.db

import kotlinx.coroutines.flow.Flow

/** Data access for stored media accounts, implemented by MediaAccountDao_Impl. */
interface MediaAccountDao {
    fun observeAccounts(): Flow<List<MediaAccountEntity>>

    suspend fun getAccounts(): List<MediaAccountEntity>

    suspend fun getAccount(id: String): MediaAccountEntity?

    suspend fun insertAccount(mediaAccountEntity: MediaAccountEntity)

    suspend fun deleteAccount(id: String)
}
