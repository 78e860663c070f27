/*
 * One playback entry with mutable, defaulted fields; movie, show and episode may each be null.
 */
package com.talvinex.hegemonlauncher.api.simkl

data class SimklPlaybackItem(
    var id: Long = 0,
    var progress: Double = 0.0,
    var paused_at: String? = null,
    var movie: SimklMovieBasics? = null,
    var show: SimklShowBasics? = null,
    var episode: SimklEpisode? = null,
)
