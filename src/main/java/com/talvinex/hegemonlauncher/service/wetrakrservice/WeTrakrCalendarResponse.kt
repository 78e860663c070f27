/*
 * Deserializes the calendar/shows reply into episodes keyed by day string plus a total count, both
 * nullable.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

data class WeTrakrCalendarResponse(
    @SerializedName("days") val days: Map<String, List<WeTrakrCalendarEpisode>>?,
    @SerializedName("total") val total: Int?,
)
