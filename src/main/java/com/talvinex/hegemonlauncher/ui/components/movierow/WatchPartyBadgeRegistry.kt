/*
 * Stores Watch Party card lines per "mediaType:movieId" in a Compose state map; replaceEntries
 * installs a complete set and findCardInfo reads one card.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import java.util.HashMap

/**
 * Карта `"${mediaType}:${movieId}"` → строки карточки Watch Party (статус, хост, субтитры).
 *
 * Аналог [ServerAvailabilityRegistry]/[OriginBadgeRegistry].
 */
object WatchPartyBadgeRegistry {

    data class CardInfo(
        val statusLine: String,
        val hostLine: String,
        val subsLine: String,
    )

    private val badges = androidx.compose.runtime.mutableStateMapOf<String, CardInfo>()

    fun replaceEntries(entries: HashMap<String, CardInfo>) {
        val stale = badges.keys - entries.keys
        stale.forEach { badges.remove(it) }
        badges.putAll(entries)
    }

    /**
     * A null mediaType is interpolated as the text "null", so it matches only keys written that
     * way.
     */
    fun findCardInfo(mediaType: String?, movieId: String): CardInfo? =
        badges["$mediaType:$movieId"]
}
