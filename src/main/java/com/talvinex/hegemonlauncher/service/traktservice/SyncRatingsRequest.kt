/*
 * Request body for a ratings sync, where movies and shows go in separate nullable lists.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncRatingsRequest(
    @SerializedName("movies") val movies: List<SyncRatingMovie>? = null,
    @SerializedName("shows") val shows: List<SyncRatingShow>? = null,
)
