package com.talvinex.hegemonlauncher.service.wetrakrservice

import com.google.gson.annotations.SerializedName

/**
 * One row from a WeTrakr tracking response.
 */
data class WeTrakrTrackingRow(
    @SerializedName("type") var type: String? = null,
    @SerializedName("id") var id: Long? = null,
    @SerializedName("ids") var ids: WeTrakrIds? = null,
    @SerializedName("watched_at") var watchedAt: String? = null,
    @SerializedName("watched_count") var watchedCount: Int? = null,
    @SerializedName("tracked_at") var trackedAt: String? = null,
    @SerializedName("last_watched_at") var lastWatchedAt: String? = null,
    @SerializedName("season_number") var seasonNumber: Int? = null,
    @SerializedName("number") var number: Int? = null,
    @SerializedName("show") var show: WeTrakrCalendarShow? = null,
    @SerializedName("playback") var playback: WeTrakrPlayback? = null,
    @SerializedName("next_watching_episode") var nextWatchingEpisode: WeTrakrNextEpisode? = null,
) {
    /**
     * Most recent activity time: [watchedAt], else [lastWatchedAt], else [trackedAt].
     */
    fun lastActivityAt(): String? =
        watchedAt
            ?: lastWatchedAt
            ?: trackedAt
}
