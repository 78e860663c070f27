/*
 * Lists the outcomes of a guest joining a room, where only Joined and Failed carry data.
 */
package com.talvinex.hegemonlauncher.p2p.rooms

/** Result of a guest joining a room. */
sealed class RoomGuestResult {
    /**
     * state may be null, and sas is private to this class.
     */
    class Joined(val state: RoomState?, private val sas: String) : RoomGuestResult()
    object WrongPin : RoomGuestResult()
    object Declined : RoomGuestResult()
    object NotAllowed : RoomGuestResult()
    object Denied : RoomGuestResult()
    class Failed(val reason: String) : RoomGuestResult()
}
