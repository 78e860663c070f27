/*
 * Season within a rated show, identified by its number and carrying per-episode ratings.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncRatingSeason(
    @SerializedName("number") val number: Int,
    @SerializedName("episodes") val episodes: List<SyncRatingEpisode>?,
)
