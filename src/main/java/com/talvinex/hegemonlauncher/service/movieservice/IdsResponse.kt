/*
 * Holds one page of IdResult entries; only the results list is readable from outside.
 */
package com.talvinex.hegemonlauncher.service.movieservice

data class IdsResponse(
    private val page: Int,
    val results: List<IdResult>,
    private val total_pages: Int,
    private val total_results: Int,
)
