package com.talvinex.hegemonlauncher.p2p.rooms

// Access-ordered LRU map that keeps at most 16 cached rooms.
internal class CachedRoomMap : LinkedHashMap<String, RoomManager.CachedRoom>(8, .75f, true) {
    /**
     * Runs after each insert, so adding a 17th entry evicts the least recently accessed room.
     */
    override fun removeEldestEntry(eldest: Map.Entry<String, RoomManager.CachedRoom>?): Boolean = size > 16
}
