package com.talvinex.hegemonlauncher.api.simkl

/**
 * Body of scrobble/start, pause and stop: a movie, or a show with the episode being played.
 */
data class SimklScrobbleRequest(
    val progress: Double,
    val movie: MoviePayload? = null,
    val show: ShowPayload? = null,
    val episode: EpisodePayload? = null
) {
    data class MoviePayload(val ids: SimklIds)
    data class ShowPayload(val ids: SimklIds)
    data class EpisodePayload(val season: Int, val number: Int)
}

/** Reply to a scrobble call; every field may be absent. */
data class SimklScrobbleResponse(
    val id: Long? = null,
    val action: String? = null,
    val progress: Float? = null
)

/** One hit of search/{type} or search/id. */
data class SimklSearchResult(
    val title: String? = null,
    val year: Int? = null,
    val type: String? = null,
    val poster: String? = null,
    val ids: SimklIds? = null
)

/** sync/all-items/{type}/{status} with ids only. */
data class SimklStatusIdsResponse(
    val movies: List<SimklWatchlistMovie>? = null,
    val shows: List<SimklWatchlistShow>? = null,
    val anime: List<SimklWatchlistAnime>? = null
)
