/*
 * Gson models for TMDB collection data: one collection's detail with its member movies in parts,
 * and a page of collection search results. Every field is bound to its snake_case JSON key through
 * SerializedName, so renaming a Kotlin property does not change how replies are parsed.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class CollectionDetailResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("parts") val parts: List<CollectionMoviePart> = emptyList(),
)

/**
 * One movie in a collection; releaseDate stays the raw string from the reply and is not parsed.
 */
data class CollectionMoviePart(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String = "",
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
    @SerializedName("backdrop_path") val backdropPath: String? = null,
    @SerializedName("release_date") val releaseDate: String? = null,
    @SerializedName("vote_average") val voteAverage: Double? = null,
)

data class CollectionSearchResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<CollectionSearchResult> = emptyList(),
)

data class CollectionSearchResult(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_path") val posterPath: String? = null,
)
