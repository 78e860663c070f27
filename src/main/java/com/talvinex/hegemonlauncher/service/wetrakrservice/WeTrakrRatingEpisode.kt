package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * The episode number is required, while the rating is nullable without a default.
 */
data class WeTrakrRatingEpisode(

    @b_2("number")
    val number: Int,

    @b_2("rating")
    val rating: Double?,
)
