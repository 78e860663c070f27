package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

/**
 * One page of TMDB movie results (discover, search, lists, similar, recommendations).
 */
data class MovieResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<MovieResult> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 0,
    @SerializedName("total_results") val totalResults: Int = 0,
)
