/*
 * Gson holder for one episode's rating within a season, where the rating may be null.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrRatingEpisode(

    @SerializedName("number")
    val number: Int,

    @SerializedName("rating")
    val rating: Double?,
)
