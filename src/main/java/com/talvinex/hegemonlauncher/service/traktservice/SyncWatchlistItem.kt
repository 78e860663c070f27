/*
 * Watchlist entry identified only by its TraktIds, used for both movies and shows.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncWatchlistItem(
    @SerializedName("ids") val ids: TraktIds
)
