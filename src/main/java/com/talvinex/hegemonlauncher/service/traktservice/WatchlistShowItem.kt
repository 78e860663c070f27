package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/** Show entry of a Trakt watchlist. */
data class WatchlistShowItem(
    @SerializedName("rank") val rank: Int? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("listed_at") val listedAt: String? = null,
    @SerializedName("notes") val notes: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("show") val show: TraktShow? = null
)
