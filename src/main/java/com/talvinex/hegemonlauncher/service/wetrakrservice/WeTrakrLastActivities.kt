package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * Each group defaults to null, so callers must handle a missing one.
 */
@Immutable data class WeTrakrLastActivities(
    @field:JsonName("movies")
    val movies: WeTrakrLastChanges? = null,
    @field:JsonName("episodes")
    val episodes: WeTrakrLastChanges? = null,
    @field:JsonName("lists")
    val lists: WeTrakrLastChanges? = null,
)
