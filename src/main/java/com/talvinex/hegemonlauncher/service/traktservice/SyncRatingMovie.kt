/*
 * Movie rating entry keyed by TraktIds, and the rating itself may be null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncRatingMovie(
    @SerializedName("rating") val rating: Int?,
    @SerializedName("ids") val ids: TraktIds
)
