package com.talvinex.hegemonlauncher.service.traktservice

import Q7.b_2

/**
 * Every field has a default, so a missing key leaves id at 0 and action empty.
 */
data class ScrobbleResponse(
    @b_2("id") var id: Long = 0,
    @b_2("action") private var action: String = "",
    @b_2("progress") private var progress: Float = 0f,
    @b_2("movie") private var movie: TraktMovie? = null,
    @b_2("episode") private var episode: TraktEpisode? = null,
    @b_2("show") private var show: TraktShow? = null,
)
