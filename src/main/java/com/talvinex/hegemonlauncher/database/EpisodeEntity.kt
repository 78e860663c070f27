/*
 * Holds one TV episode's record as an immutable value: the show's and episode's identifiers on
 * several services, descriptive metadata, watch progress and its timestamps, image paths, and
 * cache bookkeeping.
 */
package com.talvinex.hegemonlauncher.database

/**
 * Only showTmdbId, showTitle, season, episode, cachedAt and source have no default and must be
 * passed; every other field falls back to a default such as watchStatus "NOT_STARTED", zero counts
 * or 0L timestamps.
 */
data class EpisodeEntity(
    val id: Long = 0,
    val showTmdbId: String,
    val showTraktId: Int? = null,
    val showImdbId: String? = null,
    val showTitle: String,
    val episodeTmdbId: Int? = null,
    val episodeTraktId: Int? = null,
    val episodeImdbId: String? = null,
    val episodeTvdbId: Int? = null,
    val season: Int,
    val episode: Int,
    val title: String? = null,
    val overview: String? = null,
    val airDate: String? = null,
    val airDateMillis: Long = 0L,
    val runtime: Int? = null,
    val rating: Double = 0.0,
    val voteCount: Int = 0,
    val progress: Double = 0.0,
    val watchStatus: String = "NOT_STARTED",
    val plays: Int = 0,
    val lastWatchedAt: Long = 0L,
    val pausedAt: Long = 0L,
    val progressUpdatedAt: Long = 0L,
    val lastUpdatedAt: Long = 0L,
    val playbackId: Long? = null,
    val stillPath: String? = null,
    val posterPath: String? = null,
    val landscapePoster: String? = null,
    val tmdbMetadataLoaded: Boolean = false,
    val cachedAt: Long,
    val source: String?
)
