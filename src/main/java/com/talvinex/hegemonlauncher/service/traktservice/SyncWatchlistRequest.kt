/*
 * Watchlist sync request body, where movies and shows share one item type but go in separate
 * nullable lists.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncWatchlistRequest(
    @SerializedName("movies") val movies: List<SyncWatchlistItem>? = null,
    @SerializedName("shows") val shows: List<SyncWatchlistItem>? = null,
)
