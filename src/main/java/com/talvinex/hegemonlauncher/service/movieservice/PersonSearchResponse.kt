/*
 * One page of person search results; totalResults and totalPages are read from the JSON keys
 * total_results and total_pages.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.google.gson.annotations.SerializedName

data class PersonSearchResponse(
    val page: Int,
    @SerializedName("total_results") val totalResults: Int,
    @SerializedName("total_pages") val totalPages: Int,
    val results: List<PersonSearchResult>,
)
