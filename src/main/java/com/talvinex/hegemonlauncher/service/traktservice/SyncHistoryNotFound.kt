/*
 * Holds the movies and shows that a history sync could not match, using the same item types as the
 * request.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncHistoryNotFound(
    @SerializedName("movies") val movies: List<SyncHistoryMovie>? = null,
    @SerializedName("shows") val shows: List<SyncHistoryShow>? = null,
)
