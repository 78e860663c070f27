package com.talvinex.hegemonlauncher.p2p.node

/** True for presence entries received before [cutoffTime], i.e. expired ones. */
class PresenceExpiryFilter(private val cutoffTime: Long) : (Map.Entry<*, *>) -> Boolean {

    override fun invoke(it: Map.Entry<*, *>): Boolean {
        // Throws ClassCastException when a map value is not a P2pRuntime.PresenceEntry.
        val entry = it.value as P2pRuntime.PresenceEntry
        return entry.receivedAtMillis < cutoffTime
    }
}
