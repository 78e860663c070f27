/*
 * Bundles one discover query: content type and sort are required, while id lists, ranges and
 * language default to empty or null.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

data class DiscoveryCriteria(
    val contentType: ContentType,
    val sortBy: SortOption,
    val genres: List<Int> = emptyList(),
    val keywords: List<Int> = emptyList(),
    val yearRange: YearRange? = null,
    val ratingRange: RatingRange? = null,
    val runtimeRange: RuntimeRange? = null,
    val language: String? = null,
    val includeAdult: Boolean = false
)
