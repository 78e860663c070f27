package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A stored room event, keyed by event id; [bytes] holds the raw event. */
@Entity(tableName = "room_events", indices = [Index("roomIdHex")])
class RoomEventEntity(
    @PrimaryKey val eventIdHex: String,
    val roomIdHex: String,
    val bytes: ByteArray,
    val receivedAtMillis: Long,
)
