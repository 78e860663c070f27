/*
 * Wraps one page of TV shows; only the results list is public.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class TMDBTvResponse(
    private var page: Int,
    var results: List<TMDBTvShow>,
    private var total_pages: Int,
    private var total_results: Int,
)
