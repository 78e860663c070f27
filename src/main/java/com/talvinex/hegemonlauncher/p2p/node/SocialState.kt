package com.talvinex.hegemonlauncher.p2p.node

import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.rooms.RoomSummary

/** Неизменяемый срез соц-данных для UI; [empty] — пустое состояние до первой загрузки. */
class SocialState(
    val friends: List<FriendEntity>,
    val rooms: List<RoomSummary>,
    val myUserKey: ByteArray?,
    /** true — данные хотя бы раз загружены. */
    val loaded: Boolean,
) {
    companion object {
        /**
         * loaded is false and myUserKey is null, so the UI can tell this from a loaded state with
         * no friends or rooms.
         */
        val empty = SocialState(friends = emptyList(), rooms = emptyList(), myUserKey = null, loaded = false)
    }
}
