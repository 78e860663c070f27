package com.talvinex.hegemonlauncher.service.movieservice

import json.JsonName

data class PersonSearchResponse(
    val page: Int,
    @JsonName("total_results") val totalResults: Int,
    @JsonName("total_pages") val totalPages: Int,
    val results: List<PersonSearchResult>,
)
