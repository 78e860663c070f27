package com.talvinex.hegemonlauncher.mediaserver

/**
 * In-memory key → [RemoteMatch] index.
 *
 * Positive entries live 10 min, definitive misses 3 min, LRU-evicted at 256. Both sides expire lazily
 * on lookup.
 */
class MediaServerIndex(
    private val clock: () -> Long = System::currentTimeMillis,
    private val foundTtlMs: Long = 10L * 60L * 1000L,
    private val missTtlMs: Long = 3L * 60L * 1000L,
    private val maxEntries: Int = 256,
) {
    sealed interface Hit {
        data class Found(val match: RemoteMatch) : Hit
        object Missing : Hit
    }

    private class Entry(val hit: Hit, val expiresAt: Long)

    // Access-order LinkedHashMap, so eviction drops the least recently used entry.
    private val map = object : LinkedHashMap<String, Entry>(64, 0.75f, true) {
        /**
         * Checked after each insert, so the size never exceeds maxEntries. Under access order,
         * lookups also count as use.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Entry>?): Boolean =
            size > maxEntries
    }

    /** Returns the unexpired [Hit], or null if unknown/expired (expired entries are purged). */
    @Synchronized
    fun lookup(key: String): Hit? {
        val entry = map[key] ?: return null
        // With >=, an entry counts as expired at its deadline, so an entry stored with a zero TTL
        // is never returned.
        if (clock() >= entry.expiresAt) {
            map.remove(key)
            return null
        }
        return entry.hit
    }

    @Synchronized
    fun putFound(key: String, match: RemoteMatch) {
        // Replaces any earlier miss for the key and restarts its TTL from now.
        map[key] = Entry(Hit.Found(match), expiresAt = clock() + foundTtlMs)
    }

    @Synchronized
    fun putMissing(key: String) {
        map[key] = Entry(Hit.Missing, expiresAt = clock() + missTtlMs)
    }
}
