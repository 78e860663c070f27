package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import json.JsonName

/**
 * A media entry with its ids, release date and artwork paths.
 */
@Immutable
data class WeTrakrMedia(
    @field:JsonName("id")
    val id: Long,
    @field:JsonName("type")
    val type: String?,
    @field:JsonName("title")
    val title: String?,
    @field:JsonName("release_date")
    val releaseDate: String?,
    @field:JsonName("runtime")
    val runtime: Int? = null,
    @field:JsonName("ids")
    val ids: WeTrakrIds?,
    @field:JsonName("poster_path")
    val posterPath: String? = null,
    @field:JsonName("backdrop_path")
    val backdropPath: String? = null,
    @field:JsonName("show")
    val show: WeTrakrCalendarShow? = null,
)
