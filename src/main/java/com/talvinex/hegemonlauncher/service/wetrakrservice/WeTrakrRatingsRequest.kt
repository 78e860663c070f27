/*
 * Request body that groups rated items into movies and shows, and either list may be null.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrRatingsRequest(

    @SerializedName("movies")
    val movies: List<WeTrakrRatingItem>? = null,

    @SerializedName("shows")
    val shows: List<WeTrakrRatingItem>? = null,
)
