package com.talvinex.hegemonlauncher.service.wetrakrservice

import androidx.compose.runtime.Immutable
import com.google.gson.annotations.SerializedName

/**
 * A media entry with its ids, release date and artwork paths.
 */
@Immutable
data class WeTrakrMedia(
    @field:SerializedName("id")
    val id: Long,
    @field:SerializedName("type")
    val type: String?,
    @field:SerializedName("title")
    val title: String?,
    @field:SerializedName("release_date")
    val releaseDate: String?,
    @field:SerializedName("runtime")
    val runtime: Int? = null,
    @field:SerializedName("ids")
    val ids: WeTrakrIds?,
    @field:SerializedName("poster_path")
    val posterPath: String? = null,
    @field:SerializedName("backdrop_path")
    val backdropPath: String? = null,
    @field:SerializedName("show")
    val show: WeTrakrCalendarShow? = null,
)
