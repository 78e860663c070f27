/*
 * Request body for a history sync, where movies and shows go in separate nullable lists.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncHistoryRequest(
    @SerializedName("movies") val movies: List<SyncHistoryMovie>? = null,
    @SerializedName("shows") val shows: List<SyncHistoryShow>? = null
)
