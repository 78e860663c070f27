package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Episode information.
 *
 * @property season Season number
 * @property number Episode number
 * @property title Episode title
 * @property ids IDs
 */
data class TraktEpisode(
    @SerializedName("season")
    val season: Int,

    @SerializedName("number")
    val number: Int,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("ids")
    val ids: TraktIds? = null
)
