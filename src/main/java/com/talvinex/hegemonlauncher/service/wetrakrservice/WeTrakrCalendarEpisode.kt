/*
 * Holds one calendar episode as Gson reads it from the WeTrakr calendar response.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

/**
 * Only id and mediaId have non-null types, but Gson still leaves them 0 when the JSON omits them;
 * the other fields stay null.
 */
data class WeTrakrCalendarEpisode(
    @SerializedName("id") val id: Long,
    @SerializedName("media_id") val mediaId: Long,
    @SerializedName("air_date") val airDate: String?,
    @SerializedName("air_datetime") val airDatetime: String?,
    @SerializedName("air_time_utc_ms") val airTimeUtcMs: Long?,
    @SerializedName("season_number") val seasonNumber: Int?,
    @SerializedName("number") val number: Int?,
    @SerializedName("milestone") val milestone: String?,
    @SerializedName("show") val show: WeTrakrCalendarShow?,
)
