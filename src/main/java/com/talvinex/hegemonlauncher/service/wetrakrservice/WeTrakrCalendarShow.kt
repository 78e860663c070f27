/*
 * Carries the show summary nested in each calendar episode, with every field nullable for absent
 * JSON.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrCalendarShow(
    @SerializedName("ids") val ids: WeTrakrIds?,
    @SerializedName("title") val title: String?,
    @SerializedName("status_code") val statusCode: Int?,
)
