/*
 * A rated entry; rating defaults to 0, and movie, show and episode may each be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklRatedItem(
    var rating: Int = 0,
    var rated_at: String? = null,
    var movie: SimklMovieBasics? = null,
    var show: SimklShowBasics? = null,
    var episode: SimklEpisode? = null,
)
