/*
 * Holds one entry of a mixed search page; only id and media_type are non-null, so callers must
 * null-check title, name, dates and every other field.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class MultiSearchResult (
    val id: Int,
    val media_type: String,
    val title: String?,
    val name: String?,
    val overview: String?,
    val poster_path: String?,
    val backdrop_path: String?,
    val release_date: String?,
    val first_air_date: String?,
    val vote_average: Double?,
    val vote_count: Int?,
    val popularity: Double?,
    val genre_ids: List<Int>?,
    val adult: Boolean?,
    val video: Boolean?,
    val original_language: String?,
    val original_title: String?,
    val original_name: String?,
    val origin_country: List<String>?,
    val profile_path: String?,
    val known_for_department: String?,
    val gender: Int?,
    val known_for: List<com.talvinex.hegemonlauncher.service.movieservice.MovieResult>?
)
