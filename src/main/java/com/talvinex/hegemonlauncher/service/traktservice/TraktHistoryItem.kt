package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Only id, watchedAt, action and type are non-null. Movie, show, episode and season may each be
 * null, so callers must null-check them.
 */
data class TraktHistoryItem(
    @Q7.b_2("id")
    var id: Long,
    @Q7.b_2("watched_at")
    var watchedAt: String,
    @Q7.b_2("action")
    var action: String,
    @Q7.b_2("type")
    var type: String,
    @Q7.b_2("movie")
    var movie: TraktMovie?,
    @Q7.b_2("show")
    var show: TraktShow?,
    @Q7.b_2("episode")
    var episode: TraktEpisode?,
    @Q7.b_2("season")
    var season: TraktSeason?
)
