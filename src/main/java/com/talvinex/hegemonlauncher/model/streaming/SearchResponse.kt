package com.talvinex.hegemonlauncher.model.streaming

import com.google.gson.annotations.SerializedName

/**
 * Search response containing results and metadata
 */
data class SearchResponse(
    @field:SerializedName("results") val results: List<SearchResult> = emptyList(),
    @field:SerializedName("total") val total: Int = 0,
    @field:SerializedName("hasMore") val hasMore: Boolean = false
)
