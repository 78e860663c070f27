/*
 * Request body naming movies and shows to remove. It has the same shape as the add request.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrTrackingRemoveRequest(
    @SerializedName("movies") val movies: List<WeTrakrTrackingItem>? = null,
    @SerializedName("shows") val shows: List<WeTrakrTrackingItem>? = null,
)
