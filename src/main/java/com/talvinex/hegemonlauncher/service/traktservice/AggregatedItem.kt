package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.model.ExternalIds

/**
 * One title found by a Trakt aggregation. Shows are carried in [movie] too (title, year, ids and
 * overview read the same way); [isMovie] tells them apart.
 */
data class AggregatedItem(
    val movie: TraktMovie?,
    val externalIds: ExternalIds,
    val isMovie: Boolean,
    val posterPath: String? = null,
    val backdropPath: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null
)

/** One step of an aggregation: the titles of one fetched page. */
data class AggregationProgress(val items: List<AggregatedItem>)
