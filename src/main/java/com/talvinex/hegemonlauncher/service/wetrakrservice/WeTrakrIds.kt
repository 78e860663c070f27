package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * Either id may be absent, so both default to null.
 */
@Immutable
data class WeTrakrIds(
    @field:JsonName("tmdb")
    val tmdb: Int? = null,

    @field:JsonName("imdb")
    val imdb: String? = null
)
