package com.talvinex.hegemonlauncher.p2p.rooms

// Message tags.
private const val G_CARD = 0x50
/**
 * Tags continue consecutively from G_CARD; every tag must stay distinct.
 */
private const val H_OFFER = 0x51
private const val G_ACCEPT = 0x52
private const val H_HEADER = 0x53
private const val H_EVENT = 0x54
private const val G_ACK = 0x55

/** The ALPN used for room connections. */
val ROOM_ALPN: ByteArray = "hegemon/room/1".toByteArray()
