/*
 * Gson holder for a next episode's season and episode number, each null when the JSON omits it.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrNextEpisode(

    @SerializedName("season_number")
    val seasonNumber: Int? = null,

    @SerializedName("number")
    val number: Int? = null,
)
