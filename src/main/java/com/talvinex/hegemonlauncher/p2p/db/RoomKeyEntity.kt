package com.talvinex.hegemonlauncher.p2p.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A sealed room key, keyed by rekey id. */
@Entity(tableName = "room_keys", indices = [Index("roomIdHex")])
class RoomKeyEntity(
    @PrimaryKey val rekeyIdHex: String,
    val roomIdHex: String,
    val sealedKey: ByteArray,
)
