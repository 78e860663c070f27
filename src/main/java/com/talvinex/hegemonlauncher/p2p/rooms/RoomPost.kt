package com.talvinex.hegemonlauncher.p2p.rooms

/** A post in a room, with its author and sealed body. */
class RoomPost(
    val timestampMillis: Long,
    val id: String,
    val epoch: String,
    val retracted: Boolean,
    val author: ByteArray,
    val sealed: ByteArray,
)
