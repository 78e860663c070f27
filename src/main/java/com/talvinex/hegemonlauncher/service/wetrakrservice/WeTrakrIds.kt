/*
 * Holds a title's optional "tmdb" number and "imdb" string ids, as Gson maps them.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable
data class WeTrakrIds(
    @field:SerializedName("tmdb")
    val tmdb: Int? = null,

    @field:SerializedName("imdb")
    val imdb: String? = null
)
