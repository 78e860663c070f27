/*
 * Keeps origin badges in a Compose state map keyed by "mediaType:movieId"; replaceBadges installs
 * a complete set and findBadge looks up one entry.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.mutableStateMapOf

/**
 * Данные плашек происхождения по ключу `mediaType:movieId`: label и необязательный logoRes.
 */
object OriginBadgeRegistry {

    data class Badge(val label: String, val logoRes: Int?)

    private val badges = mutableStateMapOf<String, Badge>()

    fun replaceBadges(map: HashMap<String, Badge>) {
        /**
         * Keys missing from the new map are removed one by one instead of clearing the map first,
         * and putAll then writes every new entry.
         */
        val stale = badges.keys - map.keys
        stale.forEach { badges.remove(it) }
        badges.putAll(map)
    }

    fun findBadge(mediaType: String?, movieId: String): Badge? =
        badges["$mediaType:$movieId"]
}
