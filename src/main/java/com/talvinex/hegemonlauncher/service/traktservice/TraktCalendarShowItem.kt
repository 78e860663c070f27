/*
 * Gson target for one show calendar entry, where each of its three fields stays null when its key
 * is absent.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class TraktCalendarShowItem(
    @SerializedName("first_aired") val firstAired: String? = null,
    @SerializedName("episode") val episode: TraktEpisode? = null,
    @SerializedName("show") val show: TraktShow? = null,
)
