package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Basic show info response
 */
data class BasicInfoResponse(
    @field:b_2("id") val id: String = "",
    @field:b_2("imdbId") val imdbId: String? = null,
    @field:b_2("tmdbId") val tmdbId: String? = null,
    @field:b_2("title") val title: String = "",
    @field:b_2("type") val type: String = "",
    @field:b_2("year") val year: Int? = null,
    @field:b_2("posterUrl") val posterUrl: String? = null,
    @field:b_2("backdropUrl") val backdropUrl: String? = null
)
