package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A received skin, keyed by id, with its payload, state and retraction flag. */
@Entity(
    tableName = "skin_inbox",
    indices = [Index("senderUserHex")],
)
/**
 * Field names, types and nullability must stay in step with the skin_inbox table that
 * MIGRATION_5_6 creates.
 */
class SkinInboxEntity(
    @PrimaryKey val idHex: String,
    val senderUserHex: String,
    val name: String,
    val payload: ByteArray,
    val receivedAtMillis: Long,
    val retractPubHex: String,
    val state: Int,
    val retracted: Boolean,
)
