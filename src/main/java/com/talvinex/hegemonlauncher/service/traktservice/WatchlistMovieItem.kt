package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/** Movie entry of a Trakt watchlist. */
data class WatchlistMovieItem(
    @SerializedName("rank") val rank: Int? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("listed_at") val listedAt: String? = null,
    @SerializedName("notes") val listed_at: String? = null,  // holds the "notes" value
    @SerializedName("type") val type: String? = null,
    @SerializedName("movie") val movie: TraktMovie? = null
)
