package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Basic show info response
 */
data class BasicInfoResponse(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("imdbId") val imdbId: String? = null,
    @field:SerializedName("tmdbId") val tmdbId: String? = null,
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("type") val type: String = "",
    @field:SerializedName("year") val year: Int? = null,
    @field:SerializedName("posterUrl") val posterUrl: String? = null,
    @field:SerializedName("backdropUrl") val backdropUrl: String? = null
)
