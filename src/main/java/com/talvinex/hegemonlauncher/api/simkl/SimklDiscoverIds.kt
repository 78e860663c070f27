package com.talvinex.hegemonlauncher.api.simkl

import Q7.b_2

/**
 * ID block inside a calendar item.
 */
data class SimklDiscoverIds(
    @field:b_2("simkl_id") val simklId: Int? = null,
    val simkl: Int? = null,
    val tmdb: Int? = null,
    val tvdb: Int? = null,
    val imdb: String? = null,
    val slug: String? = null
)
