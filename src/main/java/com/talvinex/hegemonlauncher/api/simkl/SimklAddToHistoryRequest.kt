/*
 * Describes a history submission as optional lists of movies, shows, anime and episodes; a show
 * entry can narrow itself to seasons and episode numbers. Movies, shows and anime lack defaults
 * and must be passed, even as null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklAddToHistoryRequest(
    private val movies: List<SimklHistoryMovie>?,
    private val shows: List<SimklHistoryShow>?,
    private val anime: List<SimklHistoryShow>?,
    private val episodes: List<SimklHistoryEpisode>? = null
) {

    data class SimklHistoryEpisode(
        private var ids: SimklIds,
        private var watched_at: String? = null
    )

    /**
     * Only ids is required in spirit; title and year default to null, while watched_at has no
     * default and must be passed explicitly, possibly as null.
     */
    data class SimklHistoryMovie(
        private val title: String? = null,
        private val year: Int? = null,
        private val ids: SimklIds,
        private val watched_at: String?
    )

    data class SimklHistoryShow(
        private val title: String? = null,
        private val year: Int? = null,
        private val ids: SimklIds,
        private val seasons: List<SeasonData>? = null,
        private val watched_at: String?
    ) {
        data class SeasonData(
            private val number: Int,
            private val episodes: List<EpisodeData>?
        )

        data class EpisodeData(private val number: Int)
    }
}
