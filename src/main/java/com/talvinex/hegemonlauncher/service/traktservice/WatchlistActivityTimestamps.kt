package com.talvinex.hegemonlauncher.service.traktservice

/** Activity timestamps of the watchlist. */
data class WatchlistActivityTimestamps(val updated_at: String? = null)
