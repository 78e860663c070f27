/*
 * Gson model of the collection a TMDB movie belongs to; only id is required, the name and image
 * paths may be null.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class BelongsToCollectionResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
)
