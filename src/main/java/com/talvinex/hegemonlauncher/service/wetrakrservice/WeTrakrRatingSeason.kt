/*
 * A season number with its list of episode ratings, as held in WeTrakrRatingItem.seasons.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrRatingSeason(

    @SerializedName("number")
    val number: Int,

    @SerializedName("episodes")
    val episodes: List<WeTrakrRatingEpisode>,
)
