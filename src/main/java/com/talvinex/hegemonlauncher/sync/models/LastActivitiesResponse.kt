package com.talvinex.hegemonlauncher.sync.models

/** Provider-neutral copy of a tracker's last-activities timestamps (ISO-8601 strings). */
data class LastActivitiesResponse(
    val all: String?,
    val movies_watched_at: String?,
    val movies_paused_at: String?,
    val movies_rated_at: String?,
    val movies_collected_at: String?,
    val episodes_watched_at: String?,
    val episodes_paused_at: String?,
    val episodes_rated_at: String?,
    val shows_watchlisted_at: String?,
    val lists_updated_at: String?,
    val account_settings_at: String?,
    val watchlist_updated_at: String? = null,
    val provider: String = "",
)
