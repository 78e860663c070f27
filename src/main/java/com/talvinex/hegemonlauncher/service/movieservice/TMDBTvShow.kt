/*
 * Holds one TV show found in the results of TMDBTvResponse; every field except id and name is
 * nullable.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class TMDBTvShow(
    val id: Int,
    val name: String,
    val overview: String?,
    val poster_path: String?,
    val backdrop_path: String?,
    val first_air_date: String?,
    val vote_average: Double?,
    val vote_count: Int?,
    val popularity: Double?,
    val original_name: String?,
    val origin_country: List<String>?,
    val genre_ids: List<Int>?,
    val original_language: String?,
    val adult: Boolean? = null
)
