package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so absent JSON keys leave nulls.
 */
data class CollectedMovieItem(
    @SerializedName("collected_at")
    val collectedAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("movie")
    val movie: TraktMovie? = null
)
