package com.talvinex.hegemonlauncher.p2p.rooms

/**
 * Pachetul portabil al unui room: evenimentele binare + cheile de conținut.
 */
class RoomBundle(
    /** Evenimente binare ({@code RoomEvent.toBytes}). */
    val events: List<ByteArray>,
    /** Cheile de conținut, indexate după un identificator hex. */
    val keys: Map<String, ByteArray>,
)
