/*
 * One movie or show entry with its ids, a required status and optional per-season detail.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrTrackingItem(
    @SerializedName("ids") val ids: WeTrakrIds,
    @SerializedName("status") val status: String,
    @SerializedName("seasons") val seasons: List<WeTrakrTrackingSeason>? = null,
)
