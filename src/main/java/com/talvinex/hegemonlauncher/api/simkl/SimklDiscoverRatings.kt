/*
 * Groups Simkl and IMDb rating values; either may be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklDiscoverRatings(
    val simkl: SimklDiscoverRatingValue? = null,
    val imdb: SimklDiscoverRatingValue? = null
)
