package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * Either list may be left out; both default to null, not empty.
 */
data class WeTrakrRatingsRequest(

    @b_2("movies")
    val movies: List<WeTrakrRatingItem>? = null,

    @b_2("shows")
    val shows: List<WeTrakrRatingItem>? = null,
)
