package com.talvinex.hegemonlauncher.repository

/**
 * Page and limit are passed through unchanged, so paging is the caller's choice.
 */
suspend fun MovieRepository.fetchTopRatedTvPage(page: Int, limit: Int): TraktPageResult =
    movieService.tvShowListsService.getTopRatedTvSeries(page, limit)
