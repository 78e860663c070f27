package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * The season number and the episode list are both required and non-null.
 */
data class WeTrakrRatingSeason(

    @b_2("number")
    val number: Int,

    @b_2("episodes")
    val episodes: List<WeTrakrRatingEpisode>,
)
