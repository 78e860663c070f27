/*
 * Gson fills these properties from the JSON keys named in the SerializedName annotations; the
 * timestamps stay raw strings.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a missing key leaves it null.
 */
data class WatchedMovieItem(
    @SerializedName("plays") val plays: Int? = null,
    @SerializedName("last_watched_at") val lastWatchedAt: String? = null,
    @SerializedName("last_updated_at") val lastUpdatedAt: String? = null,
    @SerializedName("movie") val movie: TraktMovie? = null
)
