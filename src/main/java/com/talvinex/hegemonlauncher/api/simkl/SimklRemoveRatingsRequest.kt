/*
 * Lists the ids of movies, shows and anime; each list is optional and null by default.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklRemoveRatingsRequest(
    val movies: List<SimklIds>? = null,
    val shows: List<SimklIds>? = null,
    val anime: List<SimklIds>? = null,
)
