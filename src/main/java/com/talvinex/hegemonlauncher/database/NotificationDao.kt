package com.talvinex.hegemonlauncher.database

import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the notifications table of hegemon_apps.db; NotificationDao_Impl runs the SQL.
 */
interface NotificationDao {
    suspend fun insert(notificationEntity: NotificationEntity)

    fun observeAll(): Flow<List<NotificationEntity>>

    suspend fun getAll(): List<NotificationEntity>

    suspend fun markAsRead(id: String)

    suspend fun markAsDismissed(id: String)

    suspend fun deleteAll()
}
