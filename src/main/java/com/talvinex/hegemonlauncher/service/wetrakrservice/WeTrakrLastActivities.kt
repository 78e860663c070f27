/*
 * Groups last-change timestamps for movies, episodes and lists; a category missing from the JSON
 * stays null rather than failing.
 */
package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

@Immutable data class WeTrakrLastActivities(
    @field:SerializedName("movies")
    val movies: WeTrakrLastChanges? = null,
    @field:SerializedName("episodes")
    val episodes: WeTrakrLastChanges? = null,
    @field:SerializedName("lists")
    val lists: WeTrakrLastChanges? = null,
)
