package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A sent skin, keyed by id, with its content hash and state. */
@Entity(
    tableName = "skin_outbox",
    indices = [Index("targetUserHex")],
)
/**
 * Field names, types and nullability must stay in step with the skin_outbox table that
 * MIGRATION_5_6 creates.
 */
class SkinOutboxEntity(
    @PrimaryKey val idHex: String,
    val nonceHex: String,
    val targetUserHex: String,
    val name: String,
    val contentHashHex: String,
    val createdAtMillis: Long,
    val state: Int,
)
