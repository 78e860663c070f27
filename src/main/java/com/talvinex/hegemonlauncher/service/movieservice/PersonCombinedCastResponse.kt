/*
 * Holds one credit from a person's combined cast list; every property has a default, so Kotlin
 * emits a no-argument constructor and Gson keeps these defaults for missing keys.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonCombinedCastResponse(
    var id: Int = 0,
    var title: String? = null,
    var name: String? = null,
    @field:SerializedName("media_type")
    var media_type: String = "",
    var character: String? = null,
    @field:SerializedName("poster_path")
    var poster_path: String? = null,
    @field:SerializedName("release_date")
    var release_date: String? = null,
    @field:SerializedName("first_air_date")
    var first_air_date: String? = null,
    var popularity: Double? = null,
    @field:SerializedName("vote_average")
    var vote_average: Double? = null,
    @field:SerializedName("vote_count")
    var vote_count: Int? = null,
    var order: Int? = null,
    var adult: Boolean? = null,
    var overview: String? = null,
    @field:SerializedName("genre_ids")
    var genre_ids: List<Int>? = null,
    @field:SerializedName("episode_count")
    var episode_count: Int? = null
)
