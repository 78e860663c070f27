/*
 * Holds one page of mixed search results plus paging totals.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class MultiSearchResponse(
    var page: Int = 0,
    var results: List<MultiSearchResult> = listOf(),
    var total_pages: Int = 0,
    var total_results: Int = 0
)
