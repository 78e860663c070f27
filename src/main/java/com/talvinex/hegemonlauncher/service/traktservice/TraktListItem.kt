/*
 * Models one entry of a list, with its rank, listing time and type, plus the media object it
 * points to.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * id, rank, listedAt and type have no default and must be given; progress stays null unless it is
 * set.
 */
data class TraktListItem(
    @SerializedName("id")
    val id: Long,
    @SerializedName("rank")
    val rank: Int,
    @SerializedName("listed_at")
    val listedAt: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("movie")
    val movie: TraktMovie? = null,
    @SerializedName("show")
    val show: TraktShow? = null,
    @SerializedName("season")
    val season: TraktSeason? = null,
    @SerializedName("episode")
    val episode: TraktEpisode? = null,
    @SerializedName("progress")
    val progress: Float? = null
)
