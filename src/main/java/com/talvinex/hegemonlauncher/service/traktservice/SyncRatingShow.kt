/*
 * Show rating entry keyed by TraktIds, with an optional show-level rating and optional per-season
 * episode ratings.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

data class SyncRatingShow(
    @SerializedName("rating") val rating: Int? = null,
    @SerializedName("ids") val ids: TraktIds,
    @SerializedName("seasons") val seasons: List<SyncRatingSeason>? = null,
)
