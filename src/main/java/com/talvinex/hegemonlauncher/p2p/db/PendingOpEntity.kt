package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One queued operation, a send or a retraction, addressed to a friend or a room, with its
 * attempt count and the earliest time it may be tried again.
 */
@Entity(tableName = "pending_ops")
class PendingOpEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val kind: Int,
    val targetKind: Int,
    val targetHex: String,
    val tmdbId: Int,
    val mediaType: Int,
    val origin: ByteArray?,
    val createdAtMillis: Long,
    val attempts: Int,
    val notBeforeMillis: Long,
) {
    /**
     * Values stored in [kind] and [targetKind]; saved rows keep these numbers, so renumbering one
     * changes what existing ops mean. A friend target "ab" with tmdbId 550 and mediaType 0 gives
     * lookupKey "f_ab|550|0".
     */
    companion object {
        const val TARGET_FRIEND = 0
        const val TARGET_ROOM = 1
        const val KIND_SEND = 0
        const val KIND_RETRACT = 1
    }

    /** [targetHex] prefixed with `f_` for a friend target, `r_` otherwise. */
    val prefixedTargetHex: String
        get() = (if (targetKind == TARGET_FRIEND) "f_" else "r_") + targetHex

    /** Key made of the prefixed target, [tmdbId] and [mediaType]. */
    val lookupKey: String get() = "$prefixedTargetHex|$tmdbId|$mediaType"
}
