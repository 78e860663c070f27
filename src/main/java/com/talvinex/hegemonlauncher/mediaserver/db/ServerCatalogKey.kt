package com.talvinex.hegemonlauncher.mediaserver.db

import androidx.room.ColumnInfo

/** Lightweight (kind, tmdbId) pair. */
data class ServerCatalogKey(
    val kind: String,
    @ColumnInfo(name = "tmdb_id") val tmdbId: Int,
)
