/*
 * Gson model for a Trakt show, mapping each field to its JSON key through SerializedName. Only
 * title and ids are non-null; every other field is nullable.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * Some nullable fields have no default: year, overview, firstAired, rating, posterPath,
 * backdropPath, genreIds, voteCount and popularity. Kotlin code that constructs a show directly
 * must pass them explicitly.
 */
data class TraktShow(
    @SerializedName("title")
    val title: String,
    @SerializedName("year")
    val year: Int?,
    @SerializedName("ids")
    val ids: TraktIds,
    @SerializedName("overview")
    val overview: String?,
    @SerializedName("first_aired")
    val firstAired: String?,
    @SerializedName("runtime")
    val runtime: Int? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("trailer")
    val trailer: String? = null,
    @SerializedName("homepage")
    val homepage: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("rating")
    val rating: Float?,
    @SerializedName("votes")
    val votes: Int? = null,
    @SerializedName("comment_count")
    val commentCount: Int? = null,
    @SerializedName("network")
    val network: String? = null,
    @SerializedName("aired_episodes")
    val airedEpisodes: Int? = null,
    @SerializedName("genres")
    val genres: List<String>? = null,
    @SerializedName("poster_path")
    val posterPath: String?,
    @SerializedName("backdrop_path")
    val backdropPath: String?,
    @SerializedName("genre_ids")
    val genreIds: List<Int>?,
    @SerializedName("vote_count")
    val voteCount: Int?,
    @SerializedName("popularity")
    val popularity: Double?,
)
