package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * Only ids is required; rating and seasons default to null.
 */
data class WeTrakrRatingItem(

    @b_2("ids")
    val ids: WeTrakrIds,

    @b_2("rating")
    val rating: Double? = null,

    @b_2("seasons")
    val seasons: List<WeTrakrRatingSeason>? = null,
)
