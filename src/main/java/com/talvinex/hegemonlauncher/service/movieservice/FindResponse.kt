/*
 * Groups lookup results into five nullable lists by kind; only the movie and tv lists are readable
 * outside the class.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class FindResponse(
    val movie_results: List<MovieResult>?,
    val tv_results: List<MovieResult>?,
    private val person_results: List<PersonSearchResult>?,
    private val tv_episode_results: List<MovieResult>?,
    private val tv_season_results: List<MovieResult>?,
)
