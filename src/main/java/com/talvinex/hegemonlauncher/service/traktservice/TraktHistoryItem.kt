/*
 * Maps one JSON watch-history entry, with keys set by SerializedName, onto nested movie, show,
 * episode and season objects.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Nothing here ties type to which media field is filled, so each of the four nullable fields needs
 * a null check before use.
 */
data class TraktHistoryItem(
    @SerializedName("id")
    var id: Long,
    @SerializedName("watched_at")
    var watchedAt: String,
    @SerializedName("action")
    var action: String,
    @SerializedName("type")
    var type: String,
    @SerializedName("movie")
    var movie: TraktMovie?,
    @SerializedName("show")
    var show: TraktShow?,
    @SerializedName("episode")
    var episode: TraktEpisode?,
    @SerializedName("season")
    var season: TraktSeason?
)
