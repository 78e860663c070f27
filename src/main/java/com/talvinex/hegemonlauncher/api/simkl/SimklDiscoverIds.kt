package com.talvinex.hegemonlauncher.api.simkl

import com.google.gson.annotations.SerializedName

/**
 * ID block inside a calendar item.
 */
data class SimklDiscoverIds(
    @field:SerializedName("simkl_id") val simklId: Int? = null,
    val simkl: Int? = null,
    val tmdb: Int? = null,
    val tvdb: Int? = null,
    val imdb: String? = null,
    val slug: String? = null
)
