/*
 * Groups watched episodes under a season number; either value stays null if its JSON key is
 * absent.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class WatchedSeason(
    @SerializedName("number") val number: Int? = null,
    @SerializedName("episodes") val episodes: List<WatchedEpisode>? = null
)
