package com.talvinex.hegemonlauncher.p2p.node

/** Outcome of a friend invite as the settings screen shows it, host or guest side. */
enum class PairResult {
    ADDED,
    DENIED,
    CANCELLED,
    EXPIRED,
    TOO_MANY_ATTEMPTS,
    WRONG_PIN,
    FAILED,
}
