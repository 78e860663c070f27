package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Only title and ids are non-null. Fields such as overview, released, rating, posterPath, genreIds
 * and popularity are nullable but have no default, so every constructor call must pass them, even
 * as null.
 */
data class TraktMovie(
    @Q7.b_2("title")
    val title: String,
    @Q7.b_2("year")
    val year: Int?,
    @Q7.b_2("ids")
    val ids: TraktIds,
    @Q7.b_2("tagline")
    val tagline: String? = null,
    @Q7.b_2("overview")
    val overview: String?,
    @Q7.b_2("released")
    val released: String?,
    @Q7.b_2("runtime")
    val runtime: Int? = null,
    @Q7.b_2("country")
    val country: String? = null,
    @Q7.b_2("trailer")
    val trailer: String? = null,
    @Q7.b_2("homepage")
    val homepage: String? = null,
    @Q7.b_2("rating")
    val rating: Float?,
    @Q7.b_2("votes")
    val votes: Int? = null,
    @Q7.b_2("comment_count")
    val commentCount: Int? = null,
    @Q7.b_2("language")
    val language: String? = null,
    @Q7.b_2("genres")
    val genres: List<String>? = null,
    @Q7.b_2("poster_path")
    val posterPath: String?,
    @Q7.b_2("backdrop_path")
    val backdropPath: String?,
    @Q7.b_2("genre_ids")
    val genreIds: List<Int>?,
    @Q7.b_2("vote_count")
    val voteCount: Int?,
    @Q7.b_2("popularity")
    val popularity: Double?
)
