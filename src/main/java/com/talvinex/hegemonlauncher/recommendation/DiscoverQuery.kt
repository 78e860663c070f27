package com.talvinex.hegemonlauncher.recommendation

import java.util.TreeMap

/**
 * A Discover query: the content type and parameters to query with, the actors it seeks, plus a
 * deterministic cache key derived only from the type and parameters (TreeMap → sorted entries → hash).
 */
data class DiscoverQuery(
    val contentType: String,
    val params: Map<String, String>,          // Discover query params
    val creditedActorIds: List<Int>,          // actors this query seeks
) {
    fun buildCacheKey(): String {
        // TreeMap sorts the params by key, so the same params in any insertion order give the same
        // key.
        val joined = TreeMap(params).entries.joinToString("&") { "${it.key}=${it.value}" }
        // The mask reads the Int hash as unsigned, so the hex never carries a minus sign; a hash
        // of -1 becomes "ffffffff".
        return "jfy_discover_${contentType}_" + (joined.hashCode().toLong() and 0xffffffffL).toString(16)
    }
}
