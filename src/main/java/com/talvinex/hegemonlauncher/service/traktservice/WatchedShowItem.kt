/*
 * Holds the watched history of one show: its play count, its timestamps kept as raw strings, the
 * show itself, and a list of WatchedSeason entries that each group episodes.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class WatchedShowItem(
    @SerializedName("plays") val plays: Int? = null,
    @SerializedName("last_watched_at") val lastWatchedAt: String? = null,
    @SerializedName("last_updated_at") val lastUpdatedAt: String? = null,
    @SerializedName("reset_at") val resetAt: String? = null,
    @SerializedName("show") val show: TraktShow? = null,
    @SerializedName("seasons") val seasons: List<WatchedSeason>? = null
)
