/*
 * Groups last-activity timestamps by area: all is one string, each other property holds one
 * timestamp class, and any of them may be null.
 */
package com.talvinex.hegemonlauncher.service.traktservice

/**
 * Without SerializedName, property names are matched against the JSON keys as written, hence
 * saved_filters.
 */
data class LastActivitiesResponse(
    var all: String?,
    var movies: MovieActivityTimestamps?,
    var episodes: EpisodeActivityTimestamps?,
    var shows: ShowActivityTimestamps?,
    var seasons: SeasonActivityTimestamps?,
    var comments: CommentActivityTimestamps?,
    var lists: ListActivityTimestamps?,
    var watchlist: WatchlistActivityTimestamps?,
    var recommendations: RecommendationActivityTimestamps?,
    var collaborations: CollaborationActivityTimestamps?,
    var account: AccountActivityTimestamps?,
    var saved_filters: SavedFiltersActivityTimestamps?
)
