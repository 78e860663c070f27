package com.talvinex.hegemonlauncher.p2p.db

/** Queue of pending operations, addressed by their numeric id. */
interface PendingOpDao {
    suspend fun getAllPendingOps(): List<PendingOpEntity>

    suspend fun getPendingOpsForTarget(tmdbId: Int, mediaType: Int): List<PendingOpEntity>

    suspend fun insertPendingOp(entity: PendingOpEntity): Long

    suspend fun deletePendingOp(id: Long)

    suspend fun rescheduleOp(id: Long, attempts: Int, notBeforeMillis: Long)
}
