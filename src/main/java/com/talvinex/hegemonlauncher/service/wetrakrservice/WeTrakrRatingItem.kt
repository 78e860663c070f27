/*
 * One rated movie or show: its ids, an optional overall rating and optional per-season episode
 * ratings.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrRatingItem(

    @SerializedName("ids")
    val ids: WeTrakrIds,

    @SerializedName("rating")
    val rating: Double? = null,

    @SerializedName("seasons")
    val seasons: List<WeTrakrRatingSeason>? = null,
)
