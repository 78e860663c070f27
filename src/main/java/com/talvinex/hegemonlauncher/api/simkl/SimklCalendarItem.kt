/*
 * Calendar entry with optional episode position and ratings, where every field but title and ids
 * may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

/**
 * Ids here use SimklDiscoverIds, not SimklIds.
 */
data class SimklCalendarItem(
    val title: String,
    val year: Int?,
    val poster: String?,
    val fanart: String?,
    val ids: SimklDiscoverIds,
    val date: String?,
    val ep_date: String?,
    val season: Int?,
    val episode: Int?,
    val ep_title: String?,
    val anime_type: String?,
    val ratings: SimklDiscoverRatings?
)
