package com.talvinex.hegemonlauncher.p2p.rooms

/** Outcome of a room invite (host: ADDED...) or join (guest: JOINED...), as the rooms screen shows it. */
enum class RoomOpResult {
    ADDED,
    JOINED,
    DENIED,
    DECLINED,
    NOT_ALLOWED,
    EXPIRED,
    TOO_MANY,
    WRONG_PIN,
    FAILED,
}
