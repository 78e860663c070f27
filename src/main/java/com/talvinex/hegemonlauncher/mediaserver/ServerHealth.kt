/*
 * Keeps an in-memory, per-instance record of servers marked down for 60 seconds, and every method
 * is synchronized on the instance.
 */
package com.talvinex.hegemonlauncher.mediaserver

class ServerHealth {
    private val downUntil = HashMap<String, Long>()
    private val clock: () -> Long = System::currentTimeMillis
    private val downForMs = 60_000L

    @Synchronized
    fun isDown(uid: String): Boolean {
        val windowStart = downUntil[uid]
        if (windowStart == null) return false
        // If a server is marked at t=1000, isDown is true until 61000, and the first check at or
        // after that time removes the entry.
        return if (clock() < windowStart) {
            true
        } else {
            downUntil.remove(uid)
            false
        }
    }

    @Synchronized   
    fun markDown(uid: String) {
        downUntil[uid] = clock() + downForMs
    }

    @Synchronized
    fun clearDown(uid: String) {
        downUntil.remove(uid)
    }
}
