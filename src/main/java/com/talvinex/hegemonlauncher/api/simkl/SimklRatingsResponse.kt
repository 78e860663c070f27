/*
 * Result of a ratings change, with added and deleted counts of movies, shows and episodes, each
 * possibly null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklRatingsResponse(
    val added: RatingsStats? = null,
    val deleted: RatingsStats? = null,
    val not_found: Any? = null,
) {
    data class RatingsStats(
        val movies: Int? = null,
        val shows: Int? = null,
        val episodes: Int? = null,
    )
}
