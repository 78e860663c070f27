/*
 * Movies and shows that a watchlist sync could not match, each one carrying only its ids.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncWatchlistNotFound(
    @SerializedName("movies") val movies: List<SyncWatchlistItem>? = null,
    @SerializedName("shows") val shows: List<SyncWatchlistItem>? = null
)
