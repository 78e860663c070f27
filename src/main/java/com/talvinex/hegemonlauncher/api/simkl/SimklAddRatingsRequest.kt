/*
 * Describes a ratings submission as four optional lists (movies, shows, anime, episodes), each
 * null by default; anime entries reuse the show entry type.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklAddRatingsRequest(
    private val movies: List<SimklRatingMovie>? = null,
    private val shows: List<SimklRatingShow>? = null,
    private val anime: List<SimklRatingShow>? = null,
    private val episodes: List<SimklRatingEpisode>? = null
) {

    data class SimklRatingMovie(
        private val ids: SimklIds,
        private val rating: Int,
        private val rated_at: String?
    )

    data class SimklRatingShow(
        private val ids: SimklIds,
        private val rating: Int,
        private val rated_at: String?
    )

    /**
     * Unlike the movie and show entries, rating defaults to 0 and rated_at to null, so only ids is
     * required.
     */
    data class SimklRatingEpisode(
        private var ids: SimklIds,
        private var rating: Int = 0,
        private var rated_at: String? = null
    )
}
