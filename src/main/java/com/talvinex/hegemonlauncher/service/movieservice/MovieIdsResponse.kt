/*
 * Holds one page of movie id results with paging totals.
 */
package com.talvinex.hegemonlauncher.service.movieservice

internal data class MovieIdsResponse(
    var page: Int,
    var results: List<MovieIdResult>,
    var total_pages: Int,
    var total_results: Int
)
