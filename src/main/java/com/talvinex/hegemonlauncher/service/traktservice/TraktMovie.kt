/*
 * Carries one movie's title, year, ids and details; one class maps two sets of JSON keys,
 * including poster_path, backdrop_path, genre_ids, vote_count and popularity, so any of them may
 * be absent.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.google.gson.annotations.SerializedName

/**
 * overview, released, rating, posterPath, backdropPath, genreIds, voteCount and popularity are
 * nullable but have no default, so Kotlin callers must pass each one, even as null; title and ids
 * are the only non-null parameters.
 */
data class TraktMovie(
    @SerializedName("title")
    val title: String,
    @SerializedName("year")
    val year: Int?,
    @SerializedName("ids")
    val ids: TraktIds,
    @SerializedName("tagline")
    val tagline: String? = null,
    @SerializedName("overview")
    val overview: String?,
    @SerializedName("released")
    val released: String?,
    @SerializedName("runtime")
    val runtime: Int? = null,
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("trailer")
    val trailer: String? = null,
    @SerializedName("homepage")
    val homepage: String? = null,
    @SerializedName("rating")
    val rating: Float?,
    @SerializedName("votes")
    val votes: Int? = null,
    @SerializedName("comment_count")
    val commentCount: Int? = null,
    @SerializedName("language")
    val language: String? = null,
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
    val popularity: Double?
)
