package com.talvinex.hegemonlauncher.service.traktservice

/**
 * id, rank, listedAt and type are required. The media fields and progress default to null, so an
 * item may carry none of them.
 */
data class TraktListItem(
    @Q7.b_2("id")
    val id: Long,
    @Q7.b_2("rank")
    val rank: Int,
    @Q7.b_2("listed_at")
    val listedAt: String,
    @Q7.b_2("type")
    val type: String,
    @Q7.b_2("movie")
    val movie: TraktMovie? = null,
    @Q7.b_2("show")
    val show: TraktShow? = null,
    @Q7.b_2("season")
    val season: TraktSeason? = null,
    @Q7.b_2("episode")
    val episode: TraktEpisode? = null,
    @Q7.b_2("progress")
    val progress: Float? = null
)
