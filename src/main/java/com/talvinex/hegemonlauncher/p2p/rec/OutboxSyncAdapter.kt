/*
 * Syncs the outbox rows of a MailboxDao as a map from string keys to byte records. readAll writes
 * each row under the key "out:" plus its id, as a DataOutputStream record with six fields in a
 * fixed order. apply reads records back in that same order and checks them. It then inserts
 * unknown ids, or only moves an existing row's state forward by rank. Any change to the field
 * order must be made in both methods at once.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import com.talvinex.hegemonlauncher.p2p.db.MailboxDao
import com.talvinex.hegemonlauncher.p2p.db.OutboxEntity
import com.talvinex.hegemonlauncher.p2p.sync.SyncAdapter
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Sincronizează recomandările trimise (outbox).
 */
class OutboxSyncAdapter(private val dao: MailboxDao) : SyncAdapter {
    override val section = "outbox"
    override fun isEnabled(): Boolean = true

    override suspend fun readAll(): Map<String, ByteArray> {
        return dao.listOutbox().associate { entity ->
            val keyStr = "out:${entity.idHex}"
            // writeUTF puts a two-byte length before each string, which is what readUTF in apply
            // expects.
            val bytes = ByteArrayOutputStream().let { bas ->
                val dos = DataOutputStream(bas)
                dos.writeUTF(entity.nonceHex)
                dos.writeUTF(entity.targetUserHex)
                dos.writeInt(entity.tmdbId)
                dos.writeInt(entity.mediaType)
                dos.writeLong(entity.createdAtMillis)
                dos.writeInt(entity.state)
                bas.toByteArray()
            }
            keyStr to bytes
        }
    }

    override suspend fun apply(changes: Map<String, ByteArray?>) {
        for ((key, bytes) in changes) {
            // Null values are skipped along with keys from other sections, so an incoming entry
            // never deletes a local row.
            if (bytes == null || !key.startsWith("out:")) continue
            val id = key.removePrefix("out:")
            // Every rejected record becomes null, and the elvis continue below skips it. A record
            // cut short makes the reads throw EOFException, an IOException, which also ends up as
            // null.
            val entity = try {
                // The id must be 64 characters, the same length the target hex must have further
                // down. Any other length drops the entry without reading the bytes.
                if (id.length == 64) {
                    val dis = DataInputStream(bytes.inputStream())
                    val nonceHex = dis.readUTF()
                    val targetHex = dis.readUTF()
                    val tmdbId = dis.readInt()
                    val mediaType = dis.readInt()
                    val createdAtMillis = dis.readLong()
                    val state = dis.readInt()

                    // Validări puternice
                    if (nonceHex.length <= 128 && targetHex.length == 64 && state in 0..3 && mediaType in 1..2) {
                        OutboxEntity(
                            idHex = id,
                            nonceHex = nonceHex,
                            targetUserHex = targetHex,
                            tmdbId = tmdbId,
                            mediaType = mediaType,
                            createdAtMillis = createdAtMillis,
                            state = state
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            } catch (e: IOException) {
                null
            } ?: continue

            // For a row that already exists, only the state can change. The other incoming fields
            // are ignored.
            val current = dao.findOutbox(entity.idHex)
            if (current == null) {
                dao.insertOutbox(entity)
            } else {
                // Merge "rank wins": advance if incoming rank is higher than current rank
                // Ranking by state: 0 < 1 < 3 < 2 (any other state)
                val incomingRank = when (entity.state) {
                    0 -> 0
                    1 -> 1
                    3 -> 2
                    else -> 3
                }
                val currentRank = when (current.state) {
                    0 -> 0
                    1 -> 1
                    3 -> 2
                    else -> 3
                }
                // For example, a stored state 3 (rank 2) with an incoming state 2 (rank 3) is
                // updated. An incoming state 1 (rank 1) is ignored, and so is an equal rank. The
                // state therefore never goes back down.
                if (incomingRank > currentRank) {
                    dao.setOutboxState(entity.state, entity.idHex)
                }
            }
        }
    }

    companion object {
        /**
         * Holds the same text as section.
         */
        const val SECTION = "outbox"
    }
}
