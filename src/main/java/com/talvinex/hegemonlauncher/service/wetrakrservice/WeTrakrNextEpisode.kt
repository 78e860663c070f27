package com.talvinex.hegemonlauncher.service.wetrakrservice

import Q7.b_2

/**
 * Season and episode numbers; both default to null when not supplied.
 */
data class WeTrakrNextEpisode(

    @b_2("season_number")
    val seasonNumber: Int? = null,

    @b_2("number")
    val number: Int? = null,
)
