/*
 * Episode rating keyed by the episode number within its season, and the rating may be null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncRatingEpisode(
    @SerializedName("number") val number: Int,
    @SerializedName("rating") val rating: Int?
)
