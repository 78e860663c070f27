/*
 * Turns a chosen stream into a PreferredSource and later picks the matching stream from a new
 * list. toPreferredSource keeps an info hash and binge group with the addon id.
 * findPreferredStream tries a hash match first, then falls back to the binge group.
 */
package com.talvinex.hegemonlauncher.data.addon

object StreamSourceMatcher {
    // A 40-digit hex info hash not embedded in a longer hex run
    private val hashRegex = Regex("(?<![0-9a-fA-F])[0-9a-fA-F]{40}(?![0-9a-fA-F])")

    fun findPreferredStream(streams: List<StreamItem>, source: PreferredSource): StreamItem? {
        // Local-server, uncached and blank-url streams are never returned.
        val candidates = streams.filter { !it.isLocalServer && it.isCached && it.url.isNotBlank() }
        if (source.infoHash.isNotBlank()) {
            candidates.firstOrNull { stream ->
                val hash = stream.infoHash.ifBlank { resolveInfoHash(stream.url) }
                hash == source.infoHash
            }?.let { return it }
        }
        // Reached when no hash was given or none matched; a blank source addonId accepts any
        // addon.
        if (source.bingeGroup.isNotBlank()) {
            return candidates.firstOrNull { stream ->
                stream.bingeGroup == source.bingeGroup &&
                    (source.addonId.isBlank() || stream.addonId == source.addonId)
            }
        }
        return null
    }

    fun resolveInfoHash(url: String?, infoHash: String? = null): String {
        val direct = infoHash?.takeIf { it.isNotBlank() }?.lowercase()
        if (direct != null) return direct
        // Falls back to the first standalone 40-character hex run in the url, lowercased, or an
        // empty string.
        return url?.let { hashRegex.find(it) }?.value?.lowercase().orEmpty()
    }

    fun toPreferredSource(item: StreamItem): PreferredSource? {
        if (item.isLocalServer || item.addonId.startsWith("share:")) return null
        val hash = item.infoHash.ifBlank { resolveInfoHash(item.url) }
        // With neither key there is nothing to match later, so no preference is kept.
        if (hash.isBlank() && item.bingeGroup.isBlank()) return null
        return PreferredSource(infoHash = hash, bingeGroup = item.bingeGroup, addonId = item.addonId)
    }
}
