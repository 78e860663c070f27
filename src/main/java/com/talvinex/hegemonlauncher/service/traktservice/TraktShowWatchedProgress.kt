/*
 * Carries a show's watched-progress record, which Gson reads from JSON with snake_case keys.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves that
 * property null, and callers must check before use.
 */
data class TraktShowWatchedProgress(
    @SerializedName("aired")
    val aired: Int? = null,

    @SerializedName("completed")
    val completed: Int? = null,

    @SerializedName("last_watched_at")
    val lastWatchedAt: String? = null,

    @SerializedName("reset_at")
    val resetAt: String? = null,

    @SerializedName("next_episode")
    val nextEpisode: TraktEpisode? = null,

    @SerializedName("last_episode")
    val lastEpisode: TraktEpisode? = null,
)
