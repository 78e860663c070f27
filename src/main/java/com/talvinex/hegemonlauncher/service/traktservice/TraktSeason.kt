/*
 * Gson model pairing a season number with its Trakt identifier set.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktSeason(
    @SerializedName("number")
    var number: Int,
    @SerializedName("ids")
    var ids: TraktIds
)
