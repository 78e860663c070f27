/*
 * Parses a watchlist sync reply into added, deleted and already-existing counts plus unmatched
 * items, and keys missing from the JSON stay null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncWatchlistResponse(
    @SerializedName("added") val added: SyncWatchlistCount? = null,
    @SerializedName("deleted") val deleted: SyncWatchlistCount? = null,
    @SerializedName("existing") val existing: SyncWatchlistCount? = null,
    @SerializedName("not_found") val notFound: SyncWatchlistNotFound? = null,
)
