/*
 * Season number with its optional episode list. It is nested under a tracking item's seasons.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrTrackingSeason(
    @SerializedName("number") val number: Int,
    @SerializedName("episodes") val episodes: List<WeTrakrTrackingEpisode>? = null,
)
