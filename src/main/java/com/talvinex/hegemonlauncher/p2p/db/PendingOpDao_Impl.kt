/*
 * Maps the pending-operation queue onto SQL over the pending_ops table. Both reads return rows in
 * ascending id order and build entities through readOp. Insert, delete and reschedule each run one
 * statement through execute, and rescheduling rewrites only attempts and notBeforeMillis.
 */
package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement

/** Room data access for the pending_ops table. */
class PendingOpDao_Impl(private val __db: RoomDatabase) : PendingOpDao {

    override suspend fun getAllPendingOps(): List<PendingOpEntity> =
        __db.queryRows("SELECT * FROM pending_ops ORDER BY id", read = ::readOp)

    override suspend fun getPendingOpsForTarget(tmdbId: Int, mediaType: Int): List<PendingOpEntity> =
        __db.queryRows("SELECT * FROM pending_ops WHERE tmdbId = ? AND mediaType = ? ORDER BY id", tmdbId, mediaType, read = ::readOp)

    /**
     * nullif(?, 0) binds NULL in place of an id of 0, so a new entity with id 0 gets its id from
     * the table. With OR ABORT, a conflicting row is not replaced. The Long that execute returns
     * with insert = true is passed back to the caller.
     */
    override suspend fun insertPendingOp(entity: PendingOpEntity): Long = __db.execute(
        "INSERT OR ABORT INTO `pending_ops` (`id`,`kind`,`targetKind`,`targetHex`,`tmdbId`,`mediaType`,`origin`,`createdAtMillis`,`attempts`,`notBeforeMillis`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)",
        entity.id, entity.kind, entity.targetKind, entity.targetHex, entity.tmdbId, entity.mediaType, entity.origin,
        entity.createdAtMillis, entity.attempts, entity.notBeforeMillis, insert = true,
    )

    override suspend fun deletePendingOp(id: Long) {
        __db.execute("DELETE FROM pending_ops WHERE id = ?", id)
    }

    override suspend fun rescheduleOp(id: Long, attempts: Int, notBeforeMillis: Long) {
        __db.execute("UPDATE pending_ops SET attempts = ?, notBeforeMillis = ? WHERE id = ?", attempts, notBeforeMillis, id)
    }

    /**
     * The arguments follow the constructor order of PendingOpEntity, and origin is the only column
     * read as nullable.
     */
    private fun readOp(st: SQLiteStatement, c: Columns) = PendingOpEntity(
        c.long("id"), c.int("kind"), c.int("targetKind"), c.text("targetHex"), c.int("tmdbId"), c.int("mediaType"),
        c.blobOrNull("origin"), c.long("createdAtMillis"), c.int("attempts"), c.long("notBeforeMillis"),
    )
}
