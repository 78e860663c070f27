package com.talvinex.hegemonlauncher.model.streaming

import Q7.b_2

/**
 * Search response containing results and metadata
 */
data class SearchResponse(
    @field:b_2("results") val results: List<SearchResult> = emptyList(),
    @field:b_2("total") val total: Int = 0,
    @field:b_2("hasMore") val hasMore: Boolean = false
)
