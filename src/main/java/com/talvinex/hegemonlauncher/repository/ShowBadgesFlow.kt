/*
 * Gives each show in the union of the followed and watchlist ids a badge, built from flags for
 * both lists and a colour. Watchlist membership always gives BLACK. Otherwise the colour depends
 * on the earliest upcoming air date found for that show, or is GREEN when none is found.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.database.TraktCalendarEpisodeEntity

/**
 * 把日历行数据转换成每个节目的徽标语义。
 *
 * 只有 `airDateMillis >= now` 的集数参与计算下一次播出时间。
 */
internal fun buildShowBadges(
    followedShows: List<String>,
    watchlistShows: List<String>,
    entities: List<TraktCalendarEpisodeEntity>
): Map<String, TraktCalendarRepository.ShowBadge> {
    val now = System.currentTimeMillis()
    val nextAirByShow = HashMap<String, Long>()
    for (e in entities) {
        if (e.airDateMillis < now) continue
        // putIfAbsent keeps the first future date met, which is the soonest only when the entities
        // are ordered by air date.
        nextAirByShow.putIfAbsent(e.showTmdbId, e.airDateMillis)
    }

    val followedSet = followedShows.toHashSet()
    val watchSet = watchlistShows.toHashSet()
    val result = HashMap<String, TraktCalendarRepository.ShowBadge>(followedSet.size + watchSet.size)

    for (tmdbId in followedSet + watchSet) {
        val inWatchlist = tmdbId in watchSet
        val badge = if (inWatchlist) {
            TraktCalendarRepository.BadgeColor.BLACK
        } else {
            val nextMs = nextAirByShow[tmdbId]
            if (nextMs == null) {
                TraktCalendarRepository.BadgeColor.GREEN
            } else {
                // Integer division truncates to whole days, so 47 hours gives 1 (RED) and 48 hours
                // gives 2 (YELLOW).
                val daysUntil = ((nextMs - now) / (1000L * 60L * 60L * 24L)).toInt()
                when {
                    daysUntil < 0 -> TraktCalendarRepository.BadgeColor.GREEN
                    daysUntil <= 1 -> TraktCalendarRepository.BadgeColor.RED
                    // Eight or more days away gives GREEN, the same as having no upcoming episode.
                    daysUntil <= 7 -> TraktCalendarRepository.BadgeColor.YELLOW
                    else -> TraktCalendarRepository.BadgeColor.GREEN
                }
            }
        }
        // A show that is only on the watchlist gets isFollowing false.
        result[tmdbId] = TraktCalendarRepository.ShowBadge(
            isFollowing = tmdbId in followedSet,
            isWatching = inWatchlist,
            color = badge
        )
    }

    return result
}
