/*
 * Holds one page of movie discovery results with its paging counters, and implements value
 * equality by hand over all four fields.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.Movie

class DiscoveryPage(
    val results: List<Movie>,
    val page: Int,
    val totalPages: Int,
    val totalResults: Int,
) {
    override fun toString(): String =
        "DiscoveryPage(results=$results, page=$page, totalPages=$totalPages, totalResults=$totalResults)"

    /**
     * Combines the fields with multiplier 31, so equal pages hash alike; e.g. empty results (hash
     * 1), page 1, totals 0 give ((1*31+1)*31)*31 = 30752.
     */
    override fun hashCode(): Int {
        var result = results.hashCode()
        result = 31 * result + page
        result = 31 * result + totalPages
        result = 31 * result + totalResults
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoveryPage) return false
        if (results != other.results) return false
        if (page != other.page) return false
        if (totalPages != other.totalPages) return false
        if (totalResults != other.totalResults) return false
        return true
    }
}
