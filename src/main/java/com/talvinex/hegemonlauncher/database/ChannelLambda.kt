/*
 * Bundles a set of fixed SQL statements into one Function1 whose behaviour is fixed by the integer
 * given at construction. invoke switches on caseIndex and casts its argument to an androidx
 * SQLiteConnection, except in case 5, which formats a StackTraceElement. It then prepares one
 * statement on that connection. Read cases find column indexes by name, or read by position when
 * the projection is explicit. They step through the rows, turn each column into a typed local and
 * build an entity, a list of entities, a list of strings, or null when a single-row lookup finds
 * nothing. Write cases step once and yield Unit, except case 9, which yields the changed-row
 * count. Every statement is closed in a finally block, and the caller must cast the Any? result to
 * the type its case produces.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows

// Room query and update bodies, picked by caseIndex; each one runs on the connection it is invoked with.
class ChannelLambda(@JvmField val caseIndex: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Backs case 12. It returns up to 5000 movies whose watch_status is 'WATCHED', newest
     * progress_updated_at first, each mapped to a MovieEntity. When no movie matches, the result
     * is an empty list, not null. The ORDER BY has no tie-breaker, so movies sharing the same
     * progress_updated_at come back in whatever order SQLite produces them. Paging or diffing
     * against this list should not rely on a stable order among such ties.
     */
    private fun queryWatchedMovies(connection: Any?): Any? {
        // The cast happens before anything is prepared. A caller that passes something other than
        // an SQLiteConnection gets a ClassCastException, and no statement is left open.
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT * FROM movies WHERE watch_status = 'WATCHED' ORDER BY progress_updated_at DESC LIMIT 5000")
        // Everything after prepare sits inside this try. The finally block therefore releases the
        // statement whether the mapping finishes normally, returns from inside the loop, or throws
        // on a missing column or a NULL assertion.
        try {
            // Indexes are resolved once, by name, before stepping, so the mapping does not depend
            // on the column order SELECT * produces. If the table lacks one of these 34 names,
            // getColumnIndexOrThrow throws and the query fails before any row is read. Renaming a
            // column in the schema therefore breaks this read at once rather than returning wrong
            // data.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
            val _columnIndexOfMovieId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movie_id")
            val _columnIndexOfTmdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "tmdb_id")
            val _columnIndexOfTraktId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "trakt_id")
            val _columnIndexOfImdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "imdb_id")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser, "title")
            val _columnIndexOfOriginalTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser, "original_title")
            val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmtAndReleaser, "overview")
            val _columnIndexOfReleaseDate: Int = getColumnIndexOrThrow(_stmtAndReleaser, "release_date")
            val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmtAndReleaser, "poster_path")
            val _columnIndexOfBackdropPath: Int = getColumnIndexOrThrow(_stmtAndReleaser, "backdrop_path")
            val _columnIndexOfLandscapePoster: Int = getColumnIndexOrThrow(_stmtAndReleaser, "landscape_poster")
            val _columnIndexOfHasRealLandscapePoster: Int = getColumnIndexOrThrow(_stmtAndReleaser, "has_real_landscape_poster")
            val _columnIndexOfLastFanartAttemptAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_fanart_attempt_at")
            val _columnIndexOfLogoPath: Int = getColumnIndexOrThrow(_stmtAndReleaser, "logo_path")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmtAndReleaser, "rating")
            val _columnIndexOfVoteCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "vote_count")
            val _columnIndexOfPopularity: Int = getColumnIndexOrThrow(_stmtAndReleaser, "popularity")
            val _columnIndexOfGenreIds: Int = getColumnIndexOrThrow(_stmtAndReleaser, "genre_ids")
            val _columnIndexOfMediaType: Int = getColumnIndexOrThrow(_stmtAndReleaser, "media_type")
            val _columnIndexOfIsAdult: Int = getColumnIndexOrThrow(_stmtAndReleaser, "is_adult")
            val _columnIndexOfOriginalLanguage: Int = getColumnIndexOrThrow(_stmtAndReleaser, "original_language")
            val _columnIndexOfVideoAvailable: Int = getColumnIndexOrThrow(_stmtAndReleaser, "video_available")
            val _columnIndexOfAdditionalRatings: Int = getColumnIndexOrThrow(_stmtAndReleaser, "additional_ratings")
            val _columnIndexOfSourceList: Int = getColumnIndexOrThrow(_stmtAndReleaser, "source_list")
            val _columnIndexOfSeasonNumber: Int = getColumnIndexOrThrow(_stmtAndReleaser, "season_number")
            val _columnIndexOfEpisodeNumber: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode_number")
            val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmtAndReleaser, "progress")
            val _columnIndexOfWatchStatus: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watch_status")
            val _columnIndexOfProgressUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "progress_updated_at")
            val _columnIndexOfPlaybackId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "playback_id")
            val _columnIndexOfInWatchlist: Int = getColumnIndexOrThrow(_stmtAndReleaser, "in_watchlist")
            val _columnIndexOfInCollection: Int = getColumnIndexOrThrow(_stmtAndReleaser, "in_collection")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser, "timestamp")
            // One MovieEntity is appended per row, in query order. Because the list is filled
            // while stepping, a failure on, say, the 300th row discards the 299 rows already
            // built. The exception propagates and nothing partial is returned.
            val _result: MutableList<MovieEntity> = mutableListOf()
            // step returns true while a row is positioned and false once the result is exhausted.
            // A table with no WATCHED rows ends the loop at once and leaves the list empty.
            while (_stmtAndReleaser.step()) {
                val _item: MovieEntity
                val _tmpId: Int
                // id is read as a 64-bit value and narrowed with toInt, which keeps only the low
                // 32 bits. An id of 5 stays 5, but 4294967301 would also become 5. MovieEntity ids
                // therefore only map faithfully inside the Int range.
                _tmpId = _stmtAndReleaser.getLong(_columnIndexOfId).toInt()
                val _tmpMovieId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMovieId)) {
                    _tmpMovieId = null
                } else {
                    _tmpMovieId = _stmtAndReleaser.getText(_columnIndexOfMovieId)
                }
                val _tmpTmdbId: Int?
                if (_stmtAndReleaser.isNull(_columnIndexOfTmdbId)) {
                    _tmpTmdbId = null
                } else {
                    // The TMDB and Trakt ids go through the same Long-to-Int narrowing as the
                    // primary key, after a NULL check. A stored 603 arrives as 603, and a missing
                    // id arrives as null rather than 0.
                    _tmpTmdbId = _stmtAndReleaser.getLong(_columnIndexOfTmdbId).toInt()
                }
                val _tmpTraktId: Int?
                if (_stmtAndReleaser.isNull(_columnIndexOfTraktId)) {
                    _tmpTraktId = null
                } else {
                    _tmpTraktId = _stmtAndReleaser.getLong(_columnIndexOfTraktId).toInt()
                }
                val _tmpImdbId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfImdbId)) {
                    _tmpImdbId = null
                } else {
                    _tmpImdbId = _stmtAndReleaser.getText(_columnIndexOfImdbId)
                }
                val _tmpTitle: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmtAndReleaser.getText(_columnIndexOfTitle)
                }
                val _tmpOriginalTitle: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfOriginalTitle)) {
                    _tmpOriginalTitle = null
                } else {
                    _tmpOriginalTitle = _stmtAndReleaser.getText(_columnIndexOfOriginalTitle)
                }
                val _tmpOverview: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfOverview)) {
                    _tmpOverview = null
                } else {
                    _tmpOverview = _stmtAndReleaser.getText(_columnIndexOfOverview)
                }
                val _tmpReleaseDate: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfReleaseDate)) {
                    _tmpReleaseDate = null
                } else {
                    _tmpReleaseDate = _stmtAndReleaser.getText(_columnIndexOfReleaseDate)
                }
                val _tmpPosterPath: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfPosterPath)) {
                    _tmpPosterPath = null
                } else {
                    _tmpPosterPath = _stmtAndReleaser.getText(_columnIndexOfPosterPath)
                }
                val _tmpBackdropPath: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfBackdropPath)) {
                    _tmpBackdropPath = null
                } else {
                    _tmpBackdropPath = _stmtAndReleaser.getText(_columnIndexOfBackdropPath)
                }
                val _tmpLandscapePoster: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLandscapePoster)) {
                    _tmpLandscapePoster = null
                } else {
                    _tmpLandscapePoster = _stmtAndReleaser.getText(_columnIndexOfLandscapePoster)
                }
                // The flag columns below are stored as integers and have no isNull check. A NULL
                // reads as 0 under SQLite's conversion rules and so becomes false. The value is
                // also narrowed to Int before the comparison, so 1 or 2 give true and 0 gives
                // false.
                val _tmpHasRealLandscapePoster: Boolean
                val _tmp: Int
                _tmp = _stmtAndReleaser.getLong(_columnIndexOfHasRealLandscapePoster).toInt()
                // The test is "not zero", not "equals one", so -1 or 7 would also read as true.
                // Writers that store only 0 and 1 see the expected mapping.
                _tmpHasRealLandscapePoster = _tmp != 0
                val _tmpLastFanartAttemptAt: Long?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastFanartAttemptAt)) {
                    _tmpLastFanartAttemptAt = null
                } else {
                    // last_fanart_attempt_at keeps the full Long with no narrowing. A millisecond
                    // timestamp such as 1700000000000 survives intact, and a NULL stays null.
                    _tmpLastFanartAttemptAt = _stmtAndReleaser.getLong(_columnIndexOfLastFanartAttemptAt)
                }
                val _tmpLogoPath: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLogoPath)) {
                    _tmpLogoPath = null
                } else {
                    _tmpLogoPath = _stmtAndReleaser.getText(_columnIndexOfLogoPath)
                }
                val _tmpRating: Double
                // rating is read without a NULL check. A movie whose rating column is NULL arrives
                // as 0.0, so the entity cannot tell "no rating" apart from a real rating of zero.
                _tmpRating = _stmtAndReleaser.getDouble(_columnIndexOfRating)
                val _tmpVoteCount: Int
                // vote_count follows the same rule: a NULL becomes 0. The Long is also narrowed to
                // Int, so counts above 2147483647 would wrap.
                _tmpVoteCount = _stmtAndReleaser.getLong(_columnIndexOfVoteCount).toInt()
                val _tmpPopularity: Double
                // popularity is a plain Double read. NULL maps to 0.0 here as well.
                _tmpPopularity = _stmtAndReleaser.getDouble(_columnIndexOfPopularity)
                val _tmpGenreIds: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfGenreIds)) {
                    _tmpGenreIds = null
                } else {
                    _tmpGenreIds = _stmtAndReleaser.getText(_columnIndexOfGenreIds)
                }
                val _tmpMediaType: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMediaType)) {
                    _tmpMediaType = null
                } else {
                    _tmpMediaType = _stmtAndReleaser.getText(_columnIndexOfMediaType)
                }
                val _tmpIsAdult: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmtAndReleaser.getLong(_columnIndexOfIsAdult).toInt()
                // is_adult uses the same integer-to-boolean rule as the other flags. Only a stored
                // 0 or NULL gives false.
                _tmpIsAdult = _tmp_1 != 0
                val _tmpOriginalLanguage: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfOriginalLanguage)) {
                    _tmpOriginalLanguage = null
                } else {
                    _tmpOriginalLanguage = _stmtAndReleaser.getText(_columnIndexOfOriginalLanguage)
                }
                val _tmpVideoAvailable: Boolean
                val _tmp_2: Int
                _tmp_2 = _stmtAndReleaser.getLong(_columnIndexOfVideoAvailable).toInt()
                // video_available is mapped the same way. A row written with 1 reads as true.
                _tmpVideoAvailable = _tmp_2 != 0
                val _tmpAdditionalRatings: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfAdditionalRatings)) {
                    _tmpAdditionalRatings = null
                } else {
                    _tmpAdditionalRatings = _stmtAndReleaser.getText(_columnIndexOfAdditionalRatings)
                }
                val _tmpSourceList: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSourceList)) {
                    _tmpSourceList = null
                } else {
                    _tmpSourceList = _stmtAndReleaser.getText(_columnIndexOfSourceList)
                }
                val _tmpSeasonNumber: Int?
                if (_stmtAndReleaser.isNull(_columnIndexOfSeasonNumber)) {
                    _tmpSeasonNumber = null
                } else {
                    // season_number and episode_number keep NULL as null. A movie row with no
                    // episode context therefore carries nulls rather than season 0, episode 0.
                    _tmpSeasonNumber = _stmtAndReleaser.getLong(_columnIndexOfSeasonNumber).toInt()
                }
                val _tmpEpisodeNumber: Int?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodeNumber)) {
                    _tmpEpisodeNumber = null
                } else {
                    _tmpEpisodeNumber = _stmtAndReleaser.getLong(_columnIndexOfEpisodeNumber).toInt()
                }
                val _tmpProgress: Double
                // progress is a non-null Double. A NULL reads as 0.0, so an untouched row and a
                // row at zero progress look alike.
                _tmpProgress = _stmtAndReleaser.getDouble(_columnIndexOfProgress)
                val _tmpWatchStatus: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfWatchStatus)) {
                    _tmpWatchStatus = null
                } else {
                    _tmpWatchStatus = _stmtAndReleaser.getText(_columnIndexOfWatchStatus)
                }
                val _tmpProgressUpdatedAt: Long
                // progress_updated_at is also the sort key of this query and is read as a non-null
                // Long. A NULL would map to 0, and such rows sort last because SQLite orders NULL
                // below every value and the order is descending.
                _tmpProgressUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfProgressUpdatedAt)
                val _tmpPlaybackId: Long?
                if (_stmtAndReleaser.isNull(_columnIndexOfPlaybackId)) {
                    _tmpPlaybackId = null
                } else {
                    // playback_id stays a nullable Long with no narrowing. A movie with no
                    // playback entry carries null.
                    _tmpPlaybackId = _stmtAndReleaser.getLong(_columnIndexOfPlaybackId)
                }
                val _tmpInWatchlist: Boolean
                val _tmp_3: Int
                _tmp_3 = _stmtAndReleaser.getLong(_columnIndexOfInWatchlist).toInt()
                _tmpInWatchlist = _tmp_3 != 0
                val _tmpInCollection: Boolean
                val _tmp_4: Int
                _tmp_4 = _stmtAndReleaser.getLong(_columnIndexOfInCollection).toInt()
                _tmpInCollection = _tmp_4 != 0
                val _tmpTimestamp: Long
                // timestamp is a non-null Long. NULL would read as 0.
                _tmpTimestamp = _stmtAndReleaser.getLong(_columnIndexOfTimestamp)
                // Arguments are passed by position and must stay in the order of MovieEntity's
                // constructor. Inserting a field there without updating this call shifts every
                // later value. The !! on movie_id, title, overview, media_type and watch_status
                // throws NullPointerException if a row holds NULL in any of them, which aborts the
                // whole list. watch_status itself cannot be NULL here because the WHERE clause
                // keeps only 'WATCHED'.
                _item = MovieEntity(_tmpId,_tmpMovieId!!,_tmpTmdbId,_tmpTraktId,_tmpImdbId,_tmpTitle!!,_tmpOriginalTitle,_tmpOverview!!,_tmpReleaseDate,_tmpPosterPath,_tmpBackdropPath,_tmpLandscapePoster,_tmpHasRealLandscapePoster,_tmpLastFanartAttemptAt,_tmpLogoPath,_tmpRating,_tmpVoteCount,_tmpPopularity,_tmpGenreIds,_tmpMediaType!!,_tmpIsAdult,_tmpOriginalLanguage,_tmpVideoAvailable,_tmpAdditionalRatings,_tmpSourceList,_tmpSeasonNumber,_tmpEpisodeNumber,_tmpProgress,_tmpWatchStatus!!,_tmpProgressUpdatedAt,_tmpPlaybackId,_tmpInWatchlist,_tmpInCollection,_tmpTimestamp)
                _result.add(_item)
            }
            // The list is returned as Any? so invoke can pass it on unchanged. The caller must
            // cast it back to a list of MovieEntity.
            return _result
        } finally {
            // close runs after the return value is computed, and also when any exception leaves
            // the try. The prepared statement is released in every outcome.
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 16 and runs the same SELECT and mapping as case 15. It returns every notification
     * row, newest timestamp first, each as a NotificationEntity. There is no LIMIT, so the list
     * grows with the table, and an empty table gives an empty list.
     */
    private fun queryNotifications(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT * FROM notifications ORDER BY timestamp DESC")
        try {
            // These column names are camelCase, unlike the snake_case names of the movie and sync
            // tables. Each must match the notifications table exactly, or getColumnIndexOrThrow
            // throws before any row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
            val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmtAndReleaser, "packageName")
            val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmtAndReleaser, "appName")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser, "title")
            val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmtAndReleaser, "content")
            val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser, "timestamp")
            val _columnIndexOfSmallIcon: Int = getColumnIndexOrThrow(_stmtAndReleaser, "smallIcon")
            val _columnIndexOfIsOngoing: Int = getColumnIndexOrThrow(_stmtAndReleaser, "isOngoing")
            val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmtAndReleaser, "tag")
            val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "notificationId")
            val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmtAndReleaser, "isRead")
            val _columnIndexOfIsDismissed: Int = getColumnIndexOrThrow(_stmtAndReleaser, "isDismissed")
            val _columnIndexOfPersistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "persistedAt")
            val _result: MutableList<NotificationEntity> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: NotificationEntity
                // The notification id is text rather than an integer. It is read with getText
                // after the NULL check and later asserted non-null.
                val _tmpId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _stmtAndReleaser.getText(_columnIndexOfId)
                }
                val _tmpPackageName: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfPackageName)) {
                    _tmpPackageName = null
                } else {
                    _tmpPackageName = _stmtAndReleaser.getText(_columnIndexOfPackageName)
                }
                val _tmpAppName: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfAppName)) {
                    _tmpAppName = null
                } else {
                    _tmpAppName = _stmtAndReleaser.getText(_columnIndexOfAppName)
                }
                val _tmpTitle: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfTitle)) {
                    _tmpTitle = null
                } else {
                    _tmpTitle = _stmtAndReleaser.getText(_columnIndexOfTitle)
                }
                val _tmpContent: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfContent)) {
                    _tmpContent = null
                } else {
                    _tmpContent = _stmtAndReleaser.getText(_columnIndexOfContent)
                }
                val _tmpTimestamp: Long
                // timestamp has no NULL check. A NULL would map to 0, and under DESC such a row
                // sorts to the end of the list.
                _tmpTimestamp = _stmtAndReleaser.getLong(_columnIndexOfTimestamp)
                val _tmpSmallIcon: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSmallIcon)) {
                    _tmpSmallIcon = null
                } else {
                    _tmpSmallIcon = _stmtAndReleaser.getText(_columnIndexOfSmallIcon)
                }
                val _tmpIsOngoing: Boolean
                val _tmp: Int
                _tmp = _stmtAndReleaser.getLong(_columnIndexOfIsOngoing).toInt()
                // isOngoing is stored as an integer: 0 or NULL gives false, any other value true.
                _tmpIsOngoing = _tmp != 0
                val _tmpTag: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfTag)) {
                    _tmpTag = null
                } else {
                    _tmpTag = _stmtAndReleaser.getText(_columnIndexOfTag)
                }
                val _tmpNotificationId: Int
                // notificationId is narrowed from Long to Int, keeping the low 32 bits. For
                // example, 42 stays 42.
                _tmpNotificationId = _stmtAndReleaser.getLong(_columnIndexOfNotificationId).toInt()
                val _tmpIsRead: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmtAndReleaser.getLong(_columnIndexOfIsRead).toInt()
                // isRead and isDismissed both use the non-zero rule. Rows written with 1 read as
                // true, and rows never set, left 0 or NULL, read as false.
                _tmpIsRead = _tmp_1 != 0
                val _tmpIsDismissed: Boolean
                val _tmp_2: Int
                _tmp_2 = _stmtAndReleaser.getLong(_columnIndexOfIsDismissed).toInt()
                _tmpIsDismissed = _tmp_2 != 0
                val _tmpPersistedAt: Long
                // persistedAt is a non-null Long. NULL reads as 0.
                _tmpPersistedAt = _stmtAndReleaser.getLong(_columnIndexOfPersistedAt)
                // The first five fields, id, packageName, appName, title and content, are asserted
                // non-null. A single row with NULL in any of them throws NullPointerException and
                // the caller receives no list at all. smallIcon and tag pass through as nullable.
                _item = NotificationEntity(_tmpId!!,_tmpPackageName!!,_tmpAppName!!,_tmpTitle!!,_tmpContent!!,_tmpTimestamp,_tmpSmallIcon,_tmpIsOngoing,_tmpTag,_tmpNotificationId,_tmpIsRead,_tmpIsDismissed,_tmpPersistedAt)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 18. It reads the single state row keyed by id = 1 and returns it as a
     * SimklSyncStateEntity, or null when that row does not exist. LIMIT 1, plus an if in place of
     * a loop, means at most one row is ever mapped.
     */
    private fun querySimklSyncState(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT * FROM simkl_sync_state WHERE id = 1 LIMIT 1")
        try {
            // Twenty-nine names are resolved up front. A schema that lacks any one of them makes
            // the lookup throw before the row is examined, even if that column would not matter to
            // the caller.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
            val _columnIndexOfAllActivitiesAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "all_activities_at")
            val _columnIndexOfMoviesWatchedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_watched_at")
            val _columnIndexOfMoviesPausedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_paused_at")
            val _columnIndexOfMoviesRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_rated_at")
            val _columnIndexOfMoviesCollectedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_collected_at")
            val _columnIndexOfMoviesWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_watchlisted_at")
            val _columnIndexOfEpisodesWatchedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_watched_at")
            val _columnIndexOfEpisodesPausedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_paused_at")
            val _columnIndexOfEpisodesRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_rated_at")
            val _columnIndexOfEpisodesWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_watchlisted_at")
            val _columnIndexOfShowsRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_rated_at")
            val _columnIndexOfShowsWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_watchlisted_at")
            val _columnIndexOfListsUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "lists_updated_at")
            val _columnIndexOfSettingsUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "settings_updated_at")
            val _columnIndexOfPlaybackUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "playback_updated_at")
            val _columnIndexOfLastActivitiesHash: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_activities_hash")
            val _columnIndexOfFullSyncRequired: Int = getColumnIndexOrThrow(_stmtAndReleaser, "full_sync_required")
            val _columnIndexOfLastFullSyncAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_full_sync_at")
            val _columnIndexOfLastSyncAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_at")
            val _columnIndexOfLastWatchlistSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watchlist_sync_from")
            val _columnIndexOfLastMoviesSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_movies_sync_from")
            val _columnIndexOfLastShowsSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_shows_sync_from")
            val _columnIndexOfLastAnimeSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_anime_sync_from")
            val _columnIndexOfLastMoviePlaybackSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_movie_playback_sync_from")
            val _columnIndexOfLastEpisodePlaybackSyncFrom: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_episode_playback_sync_from")
            val _columnIndexOfSyncVersion: Int = getColumnIndexOrThrow(_stmtAndReleaser, "sync_version")
            val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "created_at")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "updated_at")
            // The value is declared without being assigned, so each branch of the if below must
            // assign it exactly once before the return.
            val _result: SimklSyncStateEntity?
            if (_stmtAndReleaser.step()) {
                val _tmpId: Int
                _tmpId = _stmtAndReleaser.getLong(_columnIndexOfId).toInt()
                // The activity timestamps are kept as text, exactly as stored. No parsing happens
                // here, so their format is whatever the writer chose, and NULL stays null.
                val _tmpAllActivitiesAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfAllActivitiesAt)) {
                    _tmpAllActivitiesAt = null
                } else {
                    _tmpAllActivitiesAt = _stmtAndReleaser.getText(_columnIndexOfAllActivitiesAt)
                }
                val _tmpMoviesWatchedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesWatchedAt)) {
                    _tmpMoviesWatchedAt = null
                } else {
                    _tmpMoviesWatchedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesWatchedAt)
                }
                val _tmpMoviesPausedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesPausedAt)) {
                    _tmpMoviesPausedAt = null
                } else {
                    _tmpMoviesPausedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesPausedAt)
                }
                val _tmpMoviesRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesRatedAt)) {
                    _tmpMoviesRatedAt = null
                } else {
                    _tmpMoviesRatedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesRatedAt)
                }
                val _tmpMoviesCollectedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesCollectedAt)) {
                    _tmpMoviesCollectedAt = null
                } else {
                    _tmpMoviesCollectedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesCollectedAt)
                }
                val _tmpMoviesWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesWatchlistedAt)) {
                    _tmpMoviesWatchlistedAt = null
                } else {
                    _tmpMoviesWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesWatchlistedAt)
                }
                val _tmpEpisodesWatchedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesWatchedAt)) {
                    _tmpEpisodesWatchedAt = null
                } else {
                    _tmpEpisodesWatchedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesWatchedAt)
                }
                val _tmpEpisodesPausedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesPausedAt)) {
                    _tmpEpisodesPausedAt = null
                } else {
                    _tmpEpisodesPausedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesPausedAt)
                }
                val _tmpEpisodesRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesRatedAt)) {
                    _tmpEpisodesRatedAt = null
                } else {
                    _tmpEpisodesRatedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesRatedAt)
                }
                val _tmpEpisodesWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesWatchlistedAt)) {
                    _tmpEpisodesWatchlistedAt = null
                } else {
                    _tmpEpisodesWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesWatchlistedAt)
                }
                val _tmpShowsRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsRatedAt)) {
                    _tmpShowsRatedAt = null
                } else {
                    _tmpShowsRatedAt = _stmtAndReleaser.getText(_columnIndexOfShowsRatedAt)
                }
                val _tmpShowsWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsWatchlistedAt)) {
                    _tmpShowsWatchlistedAt = null
                } else {
                    _tmpShowsWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfShowsWatchlistedAt)
                }
                val _tmpListsUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfListsUpdatedAt)) {
                    _tmpListsUpdatedAt = null
                } else {
                    _tmpListsUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfListsUpdatedAt)
                }
                val _tmpSettingsUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSettingsUpdatedAt)) {
                    _tmpSettingsUpdatedAt = null
                } else {
                    _tmpSettingsUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfSettingsUpdatedAt)
                }
                val _tmpPlaybackUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfPlaybackUpdatedAt)) {
                    _tmpPlaybackUpdatedAt = null
                } else {
                    _tmpPlaybackUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfPlaybackUpdatedAt)
                }
                val _tmpLastActivitiesHash: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastActivitiesHash)) {
                    _tmpLastActivitiesHash = null
                } else {
                    _tmpLastActivitiesHash = _stmtAndReleaser.getText(_columnIndexOfLastActivitiesHash)
                }
                val _tmpFullSyncRequired: Boolean
                val _tmp: Int
                // full_sync_required reads 1 as true and 0 or NULL as false. After the narrowing
                // to Int, a stored 4294967296 would become 0 and therefore read as false.
                _tmp = _stmtAndReleaser.getLong(_columnIndexOfFullSyncRequired).toInt()
                _tmpFullSyncRequired = _tmp != 0
                val _tmpLastFullSyncAt: Long
                // last_full_sync_at and last_sync_at are non-null Longs. A NULL in either reads as
                // 0, which a caller sees as a time of zero rather than a missing value.
                _tmpLastFullSyncAt = _stmtAndReleaser.getLong(_columnIndexOfLastFullSyncAt)
                val _tmpLastSyncAt: Long
                _tmpLastSyncAt = _stmtAndReleaser.getLong(_columnIndexOfLastSyncAt)
                val _tmpLastWatchlistSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchlistSyncFrom)) {
                    _tmpLastWatchlistSyncFrom = null
                } else {
                    _tmpLastWatchlistSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastWatchlistSyncFrom)
                }
                val _tmpLastMoviesSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastMoviesSyncFrom)) {
                    _tmpLastMoviesSyncFrom = null
                } else {
                    _tmpLastMoviesSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastMoviesSyncFrom)
                }
                val _tmpLastShowsSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastShowsSyncFrom)) {
                    _tmpLastShowsSyncFrom = null
                } else {
                    _tmpLastShowsSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastShowsSyncFrom)
                }
                val _tmpLastAnimeSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastAnimeSyncFrom)) {
                    _tmpLastAnimeSyncFrom = null
                } else {
                    _tmpLastAnimeSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastAnimeSyncFrom)
                }
                val _tmpLastMoviePlaybackSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastMoviePlaybackSyncFrom)) {
                    _tmpLastMoviePlaybackSyncFrom = null
                } else {
                    _tmpLastMoviePlaybackSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastMoviePlaybackSyncFrom)
                }
                val _tmpLastEpisodePlaybackSyncFrom: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastEpisodePlaybackSyncFrom)) {
                    _tmpLastEpisodePlaybackSyncFrom = null
                } else {
                    _tmpLastEpisodePlaybackSyncFrom = _stmtAndReleaser.getText(_columnIndexOfLastEpisodePlaybackSyncFrom)
                }
                val _tmpSyncVersion: Int
                // sync_version is narrowed to Int. A stored 3 arrives as 3, and a NULL as 0.
                _tmpSyncVersion = _stmtAndReleaser.getLong(_columnIndexOfSyncVersion).toInt()
                val _tmpCreatedAt: Long
                _tmpCreatedAt = _stmtAndReleaser.getLong(_columnIndexOfCreatedAt)
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfUpdatedAt)
                // No argument here is asserted with !!. Once the id = 1 row exists it always maps,
                // whatever NULLs its columns hold. The order must still match
                // SimklSyncStateEntity's constructor.
                _result = SimklSyncStateEntity(_tmpId,_tmpAllActivitiesAt,_tmpMoviesWatchedAt,_tmpMoviesPausedAt,_tmpMoviesRatedAt,_tmpMoviesCollectedAt,_tmpMoviesWatchlistedAt,_tmpEpisodesWatchedAt,_tmpEpisodesPausedAt,_tmpEpisodesRatedAt,_tmpEpisodesWatchlistedAt,_tmpShowsRatedAt,_tmpShowsWatchlistedAt,_tmpListsUpdatedAt,_tmpSettingsUpdatedAt,_tmpPlaybackUpdatedAt,_tmpLastActivitiesHash,_tmpFullSyncRequired,_tmpLastFullSyncAt,_tmpLastSyncAt,_tmpLastWatchlistSyncFrom,_tmpLastMoviesSyncFrom,_tmpLastShowsSyncFrom,_tmpLastAnimeSyncFrom,_tmpLastMoviePlaybackSyncFrom,_tmpLastEpisodePlaybackSyncFrom,_tmpSyncVersion,_tmpCreatedAt,_tmpUpdatedAt)
            } else {
                // A missing row yields null rather than an exception, so callers must handle the
                // case where no sync state has been stored yet, for example right after case 19
                // deletes it.
                _result = null
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 20, using the same single-row pattern for trakt_calendar_sync_state. The SQL has
     * no LIMIT, but only the first row is read because step is called once.
     */
    private fun queryTraktCalendarSyncState(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT * FROM trakt_calendar_sync_state WHERE id = 1")
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
            val _columnIndexOfLastSyncAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_at")
            val _columnIndexOfLastSyncStartDate: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_start_date")
            val _columnIndexOfLastSyncDays: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_days")
            val _columnIndexOfLastSyncEpisodeCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_episode_count")
            val _columnIndexOfLastSyncShowCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_show_count")
            val _columnIndexOfLastSyncSuccess: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_success")
            val _columnIndexOfLastSyncError: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_error")
            val _columnIndexOfLastSyncDurationMs: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_duration_ms")
            val _columnIndexOfFollowedShowsHash: Int = getColumnIndexOrThrow(_stmtAndReleaser, "followed_shows_hash")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "updated_at")
            val _result: TraktCalendarSyncStateEntity?
            if (_stmtAndReleaser.step()) {
                val _tmpId: Int
                // id is narrowed to Int. The WHERE clause has already pinned it to 1.
                _tmpId = _stmtAndReleaser.getLong(_columnIndexOfId).toInt()
                val _tmpLastSyncAt: Long
                // last_sync_at is a non-null Long. A NULL would read as 0.
                _tmpLastSyncAt = _stmtAndReleaser.getLong(_columnIndexOfLastSyncAt)
                val _tmpLastSyncStartDate: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastSyncStartDate)) {
                    _tmpLastSyncStartDate = null
                } else {
                    _tmpLastSyncStartDate = _stmtAndReleaser.getText(_columnIndexOfLastSyncStartDate)
                }
                val _tmpLastSyncDays: Int
                // last_sync_days and the two counts below are narrowed to Int. A window of 7 days,
                // 35 episodes and 12 shows arrives as exactly those numbers.
                _tmpLastSyncDays = _stmtAndReleaser.getLong(_columnIndexOfLastSyncDays).toInt()
                val _tmpLastSyncEpisodeCount: Int
                _tmpLastSyncEpisodeCount = _stmtAndReleaser.getLong(_columnIndexOfLastSyncEpisodeCount).toInt()
                val _tmpLastSyncShowCount: Int
                _tmpLastSyncShowCount = _stmtAndReleaser.getLong(_columnIndexOfLastSyncShowCount).toInt()
                val _tmpLastSyncSuccess: Boolean
                val _tmp: Int
                _tmp = _stmtAndReleaser.getLong(_columnIndexOfLastSyncSuccess).toInt()
                // last_sync_success is true for any non-zero value. A failed run written as 0, or
                // a NULL, reads as false.
                _tmpLastSyncSuccess = _tmp != 0
                val _tmpLastSyncError: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastSyncError)) {
                    _tmpLastSyncError = null
                } else {
                    _tmpLastSyncError = _stmtAndReleaser.getText(_columnIndexOfLastSyncError)
                }
                val _tmpLastSyncDurationMs: Long
                // last_sync_duration_ms keeps the full Long, so long durations are not truncated.
                _tmpLastSyncDurationMs = _stmtAndReleaser.getLong(_columnIndexOfLastSyncDurationMs)
                val _tmpFollowedShowsHash: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfFollowedShowsHash)) {
                    _tmpFollowedShowsHash = null
                } else {
                    _tmpFollowedShowsHash = _stmtAndReleaser.getText(_columnIndexOfFollowedShowsHash)
                }
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfUpdatedAt)
                // The eleven arguments follow TraktCalendarSyncStateEntity's constructor order.
                // None is asserted non-null, so a present row always maps.
                _result = TraktCalendarSyncStateEntity(_tmpId,_tmpLastSyncAt,_tmpLastSyncStartDate,_tmpLastSyncDays,_tmpLastSyncEpisodeCount,_tmpLastSyncShowCount,_tmpLastSyncSuccess,_tmpLastSyncError,_tmpLastSyncDurationMs,_tmpFollowedShowsHash,_tmpUpdatedAt)
            } else {
                // No row at id = 1 gives null. The caller decides what an absent calendar sync
                // state means.
                _result = null
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 21. It returns tmdb_id for every followed_shows row with is_following = 1, in no
     * defined order since there is no ORDER BY. Elements are String?, because a NULL tmdb_id is
     * kept as a null entry rather than dropped.
     */
    private fun queryFollowedShowTmdbIds(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT tmdb_id FROM followed_shows WHERE is_following = 1")
        try {
            val _result: MutableList<String?> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: String?
                if (_stmtAndReleaser.isNull(0)) {
                    _item = null
                } else {
                    _item = _stmtAndReleaser.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 22 and runs the same statement as case 21. Both cases return the same list for
     * the same table contents.
     */
    private fun queryFollowingShowTmdbIds(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT tmdb_id FROM followed_shows WHERE is_following = 1")
        try {
            val _result: MutableList<String?> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: String?
                if (_stmtAndReleaser.isNull(0)) {
                    _item = null
                } else {
                    _item = _stmtAndReleaser.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 23. A row qualifies when either flag is 1: is_following = 0 with is_watching = 1
     * qualifies, and so does the reverse. A row with both flags set still yields one entry,
     * because the filter is applied per row.
     */
    private fun queryFollowingOrWatchingShowTmdbIds(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT tmdb_id FROM followed_shows WHERE is_following = 1 OR is_watching = 1")
        try {
            val _result: MutableList<String?> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: String?
                if (_stmtAndReleaser.isNull(0)) {
                    _item = null
                } else {
                    _item = _stmtAndReleaser.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 24. It returns tmdb_id of rows with is_watching = 1, regardless of is_following.
     * A show that is followed but not watched is left out.
     */
    private fun queryWatchingShowTmdbIds(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT tmdb_id FROM followed_shows WHERE is_watching = 1")
        try {
            val _result: MutableList<String?> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: String?
                if (_stmtAndReleaser.isNull(0)) {
                    _item = null
                } else {
                    _item = _stmtAndReleaser.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 25 and runs the same statement as case 24, so the two cases return identical
     * lists.
     */
    private fun queryWatchingShowTmdbIdsList(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT tmdb_id FROM followed_shows WHERE is_watching = 1")
        try {
            val _result: MutableList<String?> = mutableListOf()
            while (_stmtAndReleaser.step()) {
                val _item: String?
                if (_stmtAndReleaser.isNull(0)) {
                    _item = null
                } else {
                    _item = _stmtAndReleaser.getText(0)
                }
                _result.add(_item)
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Backs case 27. It removes the single trakt_sync_state row. With no such row the DELETE
     * affects nothing and the method still returns Unit.
     */
    private fun deleteTraktSyncState(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("DELETE FROM trakt_sync_state WHERE id = 1")
        try {
            // One step executes the DELETE. Its Boolean result is ignored because a DELETE yields
            // no rows.
            _stmtAndReleaser.step()
        } finally {
            _stmtAndReleaser.close()
        }
        // Unit is returned so the method fits the Any? signature of invoke.
        return Unit
    }

    /**
     * Backs case 28. It reads the trakt_sync_state row with id = 1 into a TraktSyncStateEntity, or
     * returns null when that row is absent. The 43 columns are mapped one to one, in constructor
     * order.
     */
    private fun queryTraktSyncState(connection: Any?): Any? {
        val _connection = connection as androidx.sqlite.SQLiteConnection
        val _stmtAndReleaser = _connection.prepare("SELECT * FROM trakt_sync_state WHERE id = 1 LIMIT 1")
        try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
            val _columnIndexOfMoviesWatchedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_watched_at")
            val _columnIndexOfMoviesPausedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_paused_at")
            val _columnIndexOfMoviesCollectedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_collected_at")
            val _columnIndexOfMoviesRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_rated_at")
            val _columnIndexOfMoviesWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_watchlisted_at")
            val _columnIndexOfMoviesRecommendationsAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_recommendations_at")
            val _columnIndexOfMoviesHiddenAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "movies_hidden_at")
            val _columnIndexOfEpisodesWatchedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_watched_at")
            val _columnIndexOfEpisodesPausedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_paused_at")
            val _columnIndexOfEpisodesCollectedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_collected_at")
            val _columnIndexOfEpisodesRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_rated_at")
            val _columnIndexOfEpisodesWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episodes_watchlisted_at")
            val _columnIndexOfShowsRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_rated_at")
            val _columnIndexOfShowsWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_watchlisted_at")
            val _columnIndexOfShowsRecommendationsAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_recommendations_at")
            val _columnIndexOfShowsHiddenAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "shows_hidden_at")
            val _columnIndexOfSeasonsRatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "seasons_rated_at")
            val _columnIndexOfSeasonsWatchlistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "seasons_watchlisted_at")
            val _columnIndexOfSeasonsHiddenAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "seasons_hidden_at")
            val _columnIndexOfListsUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "lists_updated_at")
            val _columnIndexOfListsLikedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "lists_liked_at")
            val _columnIndexOfWatchlistUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watchlist_updated_at")
            val _columnIndexOfRecommendationsUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "recommendations_updated_at")
            val _columnIndexOfCommentsLikedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "comments_liked_at")
            val _columnIndexOfAccountSettingsAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "account_settings_at")
            // last_full_sync_at and last_sync_at are non-null Longs, unlike the text activity
            // timestamps resolved before them. The two groups are read with different getters.
            val _columnIndexOfLastFullSyncAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_full_sync_at")
            val _columnIndexOfLastSyncAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_sync_at")
            val _columnIndexOfLastActivitiesHash: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_activities_hash")
            val _columnIndexOfFullSyncRequired: Int = getColumnIndexOrThrow(_stmtAndReleaser, "full_sync_required")
            val _columnIndexOfSyncVersion: Int = getColumnIndexOrThrow(_stmtAndReleaser, "sync_version")
            val _columnIndexOfAllActivitiesAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "all_activities_at")
            val _columnIndexOfLastWatchedEpisodeId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_episode_id")
            val _columnIndexOfLastWatchedEpisodeTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_episode_timestamp")
            val _columnIndexOfWatchedEpisodesCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watched_episodes_count")
            val _columnIndexOfLastWatchedMovieId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_movie_id")
            val _columnIndexOfLastWatchedMovieTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_movie_timestamp")
            val _columnIndexOfWatchedMoviesCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watched_movies_count")
            val _columnIndexOfLastWatchedShowId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_show_id")
            val _columnIndexOfLastWatchedShowTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_show_timestamp")
            val _columnIndexOfWatchedShowsCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watched_shows_count")
            val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "created_at")
            val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "updated_at")
            val _result: TraktSyncStateEntity?
            if (_stmtAndReleaser.step()) {
                val _tmpId: Int
                _tmpId = _stmtAndReleaser.getLong(_columnIndexOfId).toInt()
                val _tmpMoviesWatchedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesWatchedAt)) {
                    _tmpMoviesWatchedAt = null
                } else {
                    _tmpMoviesWatchedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesWatchedAt)
                }
                val _tmpMoviesPausedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesPausedAt)) {
                    _tmpMoviesPausedAt = null
                } else {
                    _tmpMoviesPausedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesPausedAt)
                }
                val _tmpMoviesCollectedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesCollectedAt)) {
                    _tmpMoviesCollectedAt = null
                } else {
                    _tmpMoviesCollectedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesCollectedAt)
                }
                val _tmpMoviesRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesRatedAt)) {
                    _tmpMoviesRatedAt = null
                } else {
                    _tmpMoviesRatedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesRatedAt)
                }
                val _tmpMoviesWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesWatchlistedAt)) {
                    _tmpMoviesWatchlistedAt = null
                } else {
                    _tmpMoviesWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfMoviesWatchlistedAt)
                }
                val _tmpMoviesRecommendationsAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesRecommendationsAt)) {
                    _tmpMoviesRecommendationsAt = null
                } else {
                    _tmpMoviesRecommendationsAt = _stmtAndReleaser.getText(_columnIndexOfMoviesRecommendationsAt)
                }
                val _tmpMoviesHiddenAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfMoviesHiddenAt)) {
                    _tmpMoviesHiddenAt = null
                } else {
                    _tmpMoviesHiddenAt = _stmtAndReleaser.getText(_columnIndexOfMoviesHiddenAt)
                }
                val _tmpEpisodesWatchedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesWatchedAt)) {
                    _tmpEpisodesWatchedAt = null
                } else {
                    _tmpEpisodesWatchedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesWatchedAt)
                }
                val _tmpEpisodesPausedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesPausedAt)) {
                    _tmpEpisodesPausedAt = null
                } else {
                    _tmpEpisodesPausedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesPausedAt)
                }
                val _tmpEpisodesCollectedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesCollectedAt)) {
                    _tmpEpisodesCollectedAt = null
                } else {
                    _tmpEpisodesCollectedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesCollectedAt)
                }
                val _tmpEpisodesRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesRatedAt)) {
                    _tmpEpisodesRatedAt = null
                } else {
                    _tmpEpisodesRatedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesRatedAt)
                }
                val _tmpEpisodesWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfEpisodesWatchlistedAt)) {
                    _tmpEpisodesWatchlistedAt = null
                } else {
                    _tmpEpisodesWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfEpisodesWatchlistedAt)
                }
                val _tmpShowsRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsRatedAt)) {
                    _tmpShowsRatedAt = null
                } else {
                    _tmpShowsRatedAt = _stmtAndReleaser.getText(_columnIndexOfShowsRatedAt)
                }
                val _tmpShowsWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsWatchlistedAt)) {
                    _tmpShowsWatchlistedAt = null
                } else {
                    _tmpShowsWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfShowsWatchlistedAt)
                }
                val _tmpShowsRecommendationsAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsRecommendationsAt)) {
                    _tmpShowsRecommendationsAt = null
                } else {
                    _tmpShowsRecommendationsAt = _stmtAndReleaser.getText(_columnIndexOfShowsRecommendationsAt)
                }
                val _tmpShowsHiddenAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfShowsHiddenAt)) {
                    _tmpShowsHiddenAt = null
                } else {
                    _tmpShowsHiddenAt = _stmtAndReleaser.getText(_columnIndexOfShowsHiddenAt)
                }
                val _tmpSeasonsRatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSeasonsRatedAt)) {
                    _tmpSeasonsRatedAt = null
                } else {
                    _tmpSeasonsRatedAt = _stmtAndReleaser.getText(_columnIndexOfSeasonsRatedAt)
                }
                val _tmpSeasonsWatchlistedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSeasonsWatchlistedAt)) {
                    _tmpSeasonsWatchlistedAt = null
                } else {
                    _tmpSeasonsWatchlistedAt = _stmtAndReleaser.getText(_columnIndexOfSeasonsWatchlistedAt)
                }
                val _tmpSeasonsHiddenAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfSeasonsHiddenAt)) {
                    _tmpSeasonsHiddenAt = null
                } else {
                    _tmpSeasonsHiddenAt = _stmtAndReleaser.getText(_columnIndexOfSeasonsHiddenAt)
                }
                val _tmpListsUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfListsUpdatedAt)) {
                    _tmpListsUpdatedAt = null
                } else {
                    _tmpListsUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfListsUpdatedAt)
                }
                val _tmpListsLikedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfListsLikedAt)) {
                    _tmpListsLikedAt = null
                } else {
                    _tmpListsLikedAt = _stmtAndReleaser.getText(_columnIndexOfListsLikedAt)
                }
                val _tmpWatchlistUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfWatchlistUpdatedAt)) {
                    _tmpWatchlistUpdatedAt = null
                } else {
                    _tmpWatchlistUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfWatchlistUpdatedAt)
                }
                val _tmpRecommendationsUpdatedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfRecommendationsUpdatedAt)) {
                    _tmpRecommendationsUpdatedAt = null
                } else {
                    _tmpRecommendationsUpdatedAt = _stmtAndReleaser.getText(_columnIndexOfRecommendationsUpdatedAt)
                }
                val _tmpCommentsLikedAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfCommentsLikedAt)) {
                    _tmpCommentsLikedAt = null
                } else {
                    _tmpCommentsLikedAt = _stmtAndReleaser.getText(_columnIndexOfCommentsLikedAt)
                }
                val _tmpAccountSettingsAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfAccountSettingsAt)) {
                    _tmpAccountSettingsAt = null
                } else {
                    _tmpAccountSettingsAt = _stmtAndReleaser.getText(_columnIndexOfAccountSettingsAt)
                }
                val _tmpLastFullSyncAt: Long
                _tmpLastFullSyncAt = _stmtAndReleaser.getLong(_columnIndexOfLastFullSyncAt)
                val _tmpLastSyncAt: Long
                _tmpLastSyncAt = _stmtAndReleaser.getLong(_columnIndexOfLastSyncAt)
                val _tmpLastActivitiesHash: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastActivitiesHash)) {
                    _tmpLastActivitiesHash = null
                } else {
                    _tmpLastActivitiesHash = _stmtAndReleaser.getText(_columnIndexOfLastActivitiesHash)
                }
                val _tmpFullSyncRequired: Boolean
                val _tmp: Int
                _tmp = _stmtAndReleaser.getLong(_columnIndexOfFullSyncRequired).toInt()
                // full_sync_required is the flag that the else branch of invoke sets to 1. Reading
                // it here after that update gives true.
                _tmpFullSyncRequired = _tmp != 0
                val _tmpSyncVersion: Int
                // sync_version is narrowed from Long to Int. NULL reads as 0.
                _tmpSyncVersion = _stmtAndReleaser.getLong(_columnIndexOfSyncVersion).toInt()
                val _tmpAllActivitiesAt: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfAllActivitiesAt)) {
                    _tmpAllActivitiesAt = null
                } else {
                    _tmpAllActivitiesAt = _stmtAndReleaser.getText(_columnIndexOfAllActivitiesAt)
                }
                val _tmpLastWatchedEpisodeId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedEpisodeId)) {
                    _tmpLastWatchedEpisodeId = null
                } else {
                    _tmpLastWatchedEpisodeId = _stmtAndReleaser.getText(_columnIndexOfLastWatchedEpisodeId)
                }
                // last_watched_episode_timestamp is stored and read as text, not as a Long.
                // Comparing it with last_sync_at needs a conversion that this code does not
                // perform.
                val _tmpLastWatchedEpisodeTimestamp: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedEpisodeTimestamp)) {
                    _tmpLastWatchedEpisodeTimestamp = null
                } else {
                    _tmpLastWatchedEpisodeTimestamp = _stmtAndReleaser.getText(_columnIndexOfLastWatchedEpisodeTimestamp)
                }
                val _tmpWatchedEpisodesCount: Int
                // watched_episodes_count, and the movie and show counts below, are narrowed to
                // Int. For example, a count of 1520 arrives unchanged, and NULL becomes 0.
                _tmpWatchedEpisodesCount = _stmtAndReleaser.getLong(_columnIndexOfWatchedEpisodesCount).toInt()
                val _tmpLastWatchedMovieId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedMovieId)) {
                    _tmpLastWatchedMovieId = null
                } else {
                    _tmpLastWatchedMovieId = _stmtAndReleaser.getText(_columnIndexOfLastWatchedMovieId)
                }
                val _tmpLastWatchedMovieTimestamp: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedMovieTimestamp)) {
                    _tmpLastWatchedMovieTimestamp = null
                } else {
                    _tmpLastWatchedMovieTimestamp = _stmtAndReleaser.getText(_columnIndexOfLastWatchedMovieTimestamp)
                }
                val _tmpWatchedMoviesCount: Int
                _tmpWatchedMoviesCount = _stmtAndReleaser.getLong(_columnIndexOfWatchedMoviesCount).toInt()
                val _tmpLastWatchedShowId: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedShowId)) {
                    _tmpLastWatchedShowId = null
                } else {
                    _tmpLastWatchedShowId = _stmtAndReleaser.getText(_columnIndexOfLastWatchedShowId)
                }
                val _tmpLastWatchedShowTimestamp: String?
                if (_stmtAndReleaser.isNull(_columnIndexOfLastWatchedShowTimestamp)) {
                    _tmpLastWatchedShowTimestamp = null
                } else {
                    _tmpLastWatchedShowTimestamp = _stmtAndReleaser.getText(_columnIndexOfLastWatchedShowTimestamp)
                }
                val _tmpWatchedShowsCount: Int
                _tmpWatchedShowsCount = _stmtAndReleaser.getLong(_columnIndexOfWatchedShowsCount).toInt()
                val _tmpCreatedAt: Long
                _tmpCreatedAt = _stmtAndReleaser.getLong(_columnIndexOfCreatedAt)
                val _tmpUpdatedAt: Long
                _tmpUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfUpdatedAt)
                // The constructor call takes 43 positional arguments. Adding or moving a field in
                // TraktSyncStateEntity requires editing this list in the same order. No !! is
                // used, so NULL columns never make this mapping throw.
                _result = TraktSyncStateEntity(_tmpId,_tmpMoviesWatchedAt,_tmpMoviesPausedAt,_tmpMoviesCollectedAt,_tmpMoviesRatedAt,_tmpMoviesWatchlistedAt,_tmpMoviesRecommendationsAt,_tmpMoviesHiddenAt,_tmpEpisodesWatchedAt,_tmpEpisodesPausedAt,_tmpEpisodesCollectedAt,_tmpEpisodesRatedAt,_tmpEpisodesWatchlistedAt,_tmpShowsRatedAt,_tmpShowsWatchlistedAt,_tmpShowsRecommendationsAt,_tmpShowsHiddenAt,_tmpSeasonsRatedAt,_tmpSeasonsWatchlistedAt,_tmpSeasonsHiddenAt,_tmpListsUpdatedAt,_tmpListsLikedAt,_tmpWatchlistUpdatedAt,_tmpRecommendationsUpdatedAt,_tmpCommentsLikedAt,_tmpAccountSettingsAt,_tmpLastFullSyncAt,_tmpLastSyncAt,_tmpLastActivitiesHash,_tmpFullSyncRequired,_tmpSyncVersion,_tmpAllActivitiesAt,_tmpLastWatchedEpisodeId,_tmpLastWatchedEpisodeTimestamp,_tmpWatchedEpisodesCount,_tmpLastWatchedMovieId,_tmpLastWatchedMovieTimestamp,_tmpWatchedMoviesCount,_tmpLastWatchedShowId,_tmpLastWatchedShowTimestamp,_tmpWatchedShowsCount,_tmpCreatedAt,_tmpUpdatedAt)
            } else {
                // An absent id = 1 row, for example after case 27 deletes it, yields null.
                _result = null
            }
            return _result
        } finally {
            _stmtAndReleaser.close()
        }
    }

    /**
     * Dispatches on caseIndex. Values 0 to 28 each select one statement or helper, and any other
     * value, including negative ones, falls to the else branch that sets full_sync_required. The
     * when's value is returned directly, and its type differs per case: lists, a single entity or
     * null, Unit, an Int, or a String.
     */
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            // Case 0 returns up to 5000 watched episodes as EpisodeEntity objects, newest
            // last_watched_at first. When nothing matches, it returns an empty list.
            0 -> {
                val _connection = p1 as androidx.sqlite.SQLiteConnection
                // last_watched_at is the only sort key, so episodes watched at the same instant
                // come back in an unspecified relative order. LIMIT 5000 drops the oldest beyond
                // that count.
                val _stmtAndReleaser = _connection.prepare("SELECT * FROM episodes WHERE watch_status = 'WATCHED' ORDER BY last_watched_at DESC LIMIT 5000")
                try {
                    // The 32 column indexes are resolved by name once. A missing column throws
                    // before the first row is stepped.
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "id")
                    val _columnIndexOfShowTmdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "show_tmdb_id")
                    val _columnIndexOfShowTraktId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "show_trakt_id")
                    val _columnIndexOfShowImdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "show_imdb_id")
                    val _columnIndexOfShowTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser, "show_title")
                    val _columnIndexOfEpisodeTmdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode_tmdb_id")
                    val _columnIndexOfEpisodeTraktId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode_trakt_id")
                    val _columnIndexOfEpisodeImdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode_imdb_id")
                    val _columnIndexOfEpisodeTvdbId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode_tvdb_id")
                    val _columnIndexOfSeason: Int = getColumnIndexOrThrow(_stmtAndReleaser, "season")
                    val _columnIndexOfEpisode: Int = getColumnIndexOrThrow(_stmtAndReleaser, "episode")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser, "title")
                    val _columnIndexOfOverview: Int = getColumnIndexOrThrow(_stmtAndReleaser, "overview")
                    val _columnIndexOfAirDate: Int = getColumnIndexOrThrow(_stmtAndReleaser, "air_date")
                    val _columnIndexOfAirDateMillis: Int = getColumnIndexOrThrow(_stmtAndReleaser, "air_date_millis")
                    val _columnIndexOfRuntime: Int = getColumnIndexOrThrow(_stmtAndReleaser, "runtime")
                    val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmtAndReleaser, "rating")
                    val _columnIndexOfVoteCount: Int = getColumnIndexOrThrow(_stmtAndReleaser, "vote_count")
                    val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_stmtAndReleaser, "progress")
                    val _columnIndexOfWatchStatus: Int = getColumnIndexOrThrow(_stmtAndReleaser, "watch_status")
                    val _columnIndexOfPlays: Int = getColumnIndexOrThrow(_stmtAndReleaser, "plays")
                    val _columnIndexOfLastWatchedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_watched_at")
                    val _columnIndexOfPausedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "paused_at")
                    val _columnIndexOfProgressUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "progress_updated_at")
                    val _columnIndexOfLastUpdatedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "last_updated_at")
                    val _columnIndexOfPlaybackId: Int = getColumnIndexOrThrow(_stmtAndReleaser, "playback_id")
                    val _columnIndexOfStillPath: Int = getColumnIndexOrThrow(_stmtAndReleaser, "still_path")
                    val _columnIndexOfPosterPath: Int = getColumnIndexOrThrow(_stmtAndReleaser, "poster_path")
                    val _columnIndexOfLandscapePoster: Int = getColumnIndexOrThrow(_stmtAndReleaser, "landscape_poster")
                    val _columnIndexOfTmdbMetadataLoaded: Int = getColumnIndexOrThrow(_stmtAndReleaser, "tmdb_metadata_loaded")
                    val _columnIndexOfCachedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser, "cached_at")
                    val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmtAndReleaser, "source")
                    // This list is the value of the branch. An exception while mapping any row
                    // discards it entirely.
                    val _result: MutableList<EpisodeEntity> = mutableListOf()
                    while (_stmtAndReleaser.step()) {
                        val _item: EpisodeEntity
                        val _tmpId: Long
                        // Episode ids keep the full Long, whereas MovieEntity ids are narrowed to
                        // Int.
                        _tmpId = _stmtAndReleaser.getLong(_columnIndexOfId)
                        val _tmpShowTmdbId: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfShowTmdbId)) {
                            _tmpShowTmdbId = null
                        } else {
                            // show_tmdb_id is text in this table, while episode_tmdb_id below is
                            // an integer. Each is read with the getter matching its storage type.
                            _tmpShowTmdbId = _stmtAndReleaser.getText(_columnIndexOfShowTmdbId)
                        }
                        val _tmpShowTraktId: Int?
                        if (_stmtAndReleaser.isNull(_columnIndexOfShowTraktId)) {
                            _tmpShowTraktId = null
                        } else {
                            // The Trakt, TMDB and TVDB ids are nullable Ints narrowed from Long,
                            // so a missing id stays null instead of becoming 0.
                            _tmpShowTraktId = _stmtAndReleaser.getLong(_columnIndexOfShowTraktId).toInt()
                        }
                        val _tmpShowImdbId: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfShowImdbId)) {
                            _tmpShowImdbId = null
                        } else {
                            _tmpShowImdbId = _stmtAndReleaser.getText(_columnIndexOfShowImdbId)
                        }
                        val _tmpShowTitle: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfShowTitle)) {
                            _tmpShowTitle = null
                        } else {
                            _tmpShowTitle = _stmtAndReleaser.getText(_columnIndexOfShowTitle)
                        }
                        val _tmpEpisodeTmdbId: Int?
                        if (_stmtAndReleaser.isNull(_columnIndexOfEpisodeTmdbId)) {
                            _tmpEpisodeTmdbId = null
                        } else {
                            _tmpEpisodeTmdbId = _stmtAndReleaser.getLong(_columnIndexOfEpisodeTmdbId).toInt()
                        }
                        val _tmpEpisodeTraktId: Int?
                        if (_stmtAndReleaser.isNull(_columnIndexOfEpisodeTraktId)) {
                            _tmpEpisodeTraktId = null
                        } else {
                            _tmpEpisodeTraktId = _stmtAndReleaser.getLong(_columnIndexOfEpisodeTraktId).toInt()
                        }
                        val _tmpEpisodeImdbId: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfEpisodeImdbId)) {
                            _tmpEpisodeImdbId = null
                        } else {
                            _tmpEpisodeImdbId = _stmtAndReleaser.getText(_columnIndexOfEpisodeImdbId)
                        }
                        val _tmpEpisodeTvdbId: Int?
                        if (_stmtAndReleaser.isNull(_columnIndexOfEpisodeTvdbId)) {
                            _tmpEpisodeTvdbId = null
                        } else {
                            _tmpEpisodeTvdbId = _stmtAndReleaser.getLong(_columnIndexOfEpisodeTvdbId).toInt()
                        }
                        val _tmpSeason: Int
                        // season and episode have no NULL check. A NULL reads as 0, so a row
                        // without numbering appears as season 0, episode 0.
                        _tmpSeason = _stmtAndReleaser.getLong(_columnIndexOfSeason).toInt()
                        val _tmpEpisode: Int
                        _tmpEpisode = _stmtAndReleaser.getLong(_columnIndexOfEpisode).toInt()
                        val _tmpTitle: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmtAndReleaser.getText(_columnIndexOfTitle)
                        }
                        val _tmpOverview: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfOverview)) {
                            _tmpOverview = null
                        } else {
                            _tmpOverview = _stmtAndReleaser.getText(_columnIndexOfOverview)
                        }
                        val _tmpAirDate: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfAirDate)) {
                            _tmpAirDate = null
                        } else {
                            _tmpAirDate = _stmtAndReleaser.getText(_columnIndexOfAirDate)
                        }
                        val _tmpAirDateMillis: Long
                        // air_date_millis is a non-null Long. An episode with no air date stored
                        // as NULL arrives as 0, while the text air_date keeps NULL as null.
                        _tmpAirDateMillis = _stmtAndReleaser.getLong(_columnIndexOfAirDateMillis)
                        val _tmpRuntime: Int?
                        if (_stmtAndReleaser.isNull(_columnIndexOfRuntime)) {
                            _tmpRuntime = null
                        } else {
                            // runtime keeps NULL as null. A known runtime of 45 arrives as 45.
                            _tmpRuntime = _stmtAndReleaser.getLong(_columnIndexOfRuntime).toInt()
                        }
                        val _tmpRating: Double
                        // rating and vote_count read NULL as 0.0 and 0 respectively.
                        _tmpRating = _stmtAndReleaser.getDouble(_columnIndexOfRating)
                        val _tmpVoteCount: Int
                        _tmpVoteCount = _stmtAndReleaser.getLong(_columnIndexOfVoteCount).toInt()
                        val _tmpProgress: Double
                        _tmpProgress = _stmtAndReleaser.getDouble(_columnIndexOfProgress)
                        val _tmpWatchStatus: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfWatchStatus)) {
                            _tmpWatchStatus = null
                        } else {
                            _tmpWatchStatus = _stmtAndReleaser.getText(_columnIndexOfWatchStatus)
                        }
                        val _tmpPlays: Int
                        // plays is narrowed to Int. A NULL reads as 0.
                        _tmpPlays = _stmtAndReleaser.getLong(_columnIndexOfPlays).toInt()
                        val _tmpLastWatchedAt: Long
                        // last_watched_at, paused_at, progress_updated_at and last_updated_at are
                        // all non-null Longs. A NULL in any reads as 0. last_watched_at is also
                        // this query's sort key.
                        _tmpLastWatchedAt = _stmtAndReleaser.getLong(_columnIndexOfLastWatchedAt)
                        val _tmpPausedAt: Long
                        _tmpPausedAt = _stmtAndReleaser.getLong(_columnIndexOfPausedAt)
                        val _tmpProgressUpdatedAt: Long
                        _tmpProgressUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfProgressUpdatedAt)
                        val _tmpLastUpdatedAt: Long
                        _tmpLastUpdatedAt = _stmtAndReleaser.getLong(_columnIndexOfLastUpdatedAt)
                        val _tmpPlaybackId: Long?
                        if (_stmtAndReleaser.isNull(_columnIndexOfPlaybackId)) {
                            _tmpPlaybackId = null
                        } else {
                            _tmpPlaybackId = _stmtAndReleaser.getLong(_columnIndexOfPlaybackId)
                        }
                        val _tmpStillPath: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfStillPath)) {
                            _tmpStillPath = null
                        } else {
                            _tmpStillPath = _stmtAndReleaser.getText(_columnIndexOfStillPath)
                        }
                        val _tmpPosterPath: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfPosterPath)) {
                            _tmpPosterPath = null
                        } else {
                            _tmpPosterPath = _stmtAndReleaser.getText(_columnIndexOfPosterPath)
                        }
                        val _tmpLandscapePoster: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfLandscapePoster)) {
                            _tmpLandscapePoster = null
                        } else {
                            _tmpLandscapePoster = _stmtAndReleaser.getText(_columnIndexOfLandscapePoster)
                        }
                        val _tmpTmdbMetadataLoaded: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser.getLong(_columnIndexOfTmdbMetadataLoaded).toInt()
                        // tmdb_metadata_loaded uses the non-zero rule: only 0 or NULL give false.
                        _tmpTmdbMetadataLoaded = _tmp != 0
                        val _tmpCachedAt: Long
                        // cached_at is a non-null Long. NULL reads as 0.
                        _tmpCachedAt = _stmtAndReleaser.getLong(_columnIndexOfCachedAt)
                        val _tmpSource: String?
                        if (_stmtAndReleaser.isNull(_columnIndexOfSource)) {
                            _tmpSource = null
                        } else {
                            _tmpSource = _stmtAndReleaser.getText(_columnIndexOfSource)
                        }
                        // show_tmdb_id, show_title and watch_status are asserted non-null. NULL in
                        // the first two throws and aborts the list. watch_status cannot be NULL
                        // here because the WHERE clause keeps only 'WATCHED'.
                        _item = EpisodeEntity(_tmpId,_tmpShowTmdbId!!,_tmpShowTraktId,_tmpShowImdbId,_tmpShowTitle!!,_tmpEpisodeTmdbId,_tmpEpisodeTraktId,_tmpEpisodeImdbId,_tmpEpisodeTvdbId,_tmpSeason,_tmpEpisode,_tmpTitle,_tmpOverview,_tmpAirDate,_tmpAirDateMillis,_tmpRuntime,_tmpRating,_tmpVoteCount,_tmpProgress,_tmpWatchStatus!!,_tmpPlays,_tmpLastWatchedAt,_tmpPausedAt,_tmpProgressUpdatedAt,_tmpLastUpdatedAt,_tmpPlaybackId,_tmpStillPath,_tmpPosterPath,_tmpLandscapePoster,_tmpTmdbMetadataLoaded,_tmpCachedAt,_tmpSource)
                        _result.add(_item)
                    }
                    // The last expression of the try is the branch's value. finally closes the
                    // statement after that value is computed.
                    _result
                } finally {
                    _stmtAndReleaser.close()
                }
            }
            // Case 1 returns the Location whose isSelected is 1, or null when none is selected. If
            // several rows carry the flag, LIMIT 1 with no ORDER BY keeps whichever row SQLite
            // yields first.
            1 -> {
                val _connection_1 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_1 = _connection_1.prepare("SELECT * FROM locations WHERE isSelected = 1 LIMIT 1")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "name")
                    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "latitude")
                    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "longitude")
                    val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "country")
                    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "countryCode")
                    val _columnIndexOfTimezone: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "timezone")
                    val _columnIndexOfAdmin1: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "admin1")
                    val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "isSelected")
                    val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "lastUpdated")
                    // The result is a single nullable Location, not a list. Exactly one of the two
                    // branches below assigns it.
                    val _result_1: com.talvinex.hegemonlauncher.model.weather.Location?
                    if (_stmtAndReleaser_1.step()) {
                        val _tmpId: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _stmtAndReleaser_1.getText(_columnIndexOfId)
                        }
                        val _tmpName: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmtAndReleaser_1.getText(_columnIndexOfName)
                        }
                        val _tmpLatitude: Double
                        // latitude and longitude are non-null Doubles. NULL reads as 0.0, which is
                        // a real coordinate, so missing values are not distinguishable here.
                        _tmpLatitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLongitude)
                        val _tmpCountry: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountry)) {
                            _tmpCountry = null
                        } else {
                            _tmpCountry = _stmtAndReleaser_1.getText(_columnIndexOfCountry)
                        }
                        val _tmpCountryCode: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountryCode)) {
                            _tmpCountryCode = null
                        } else {
                            _tmpCountryCode = _stmtAndReleaser_1.getText(_columnIndexOfCountryCode)
                        }
                        val _tmpTimezone: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfTimezone)) {
                            _tmpTimezone = null
                        } else {
                            _tmpTimezone = _stmtAndReleaser_1.getText(_columnIndexOfTimezone)
                        }
                        val _tmpAdmin1: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfAdmin1)) {
                            _tmpAdmin1 = null
                        } else {
                            _tmpAdmin1 = _stmtAndReleaser_1.getText(_columnIndexOfAdmin1)
                        }
                        val _tmpIsSelected: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser_1.getLong(_columnIndexOfIsSelected).toInt()
                        // isSelected is true for any non-zero value. Under this query's WHERE
                        // clause it is always 1, so it reads as true.
                        _tmpIsSelected = _tmp != 0
                        val _tmpLastUpdated: Long
                        // lastUpdated is a non-null Long. NULL reads as 0.
                        _tmpLastUpdated = _stmtAndReleaser_1.getLong(_columnIndexOfLastUpdated)
                        // id, name and country are asserted non-null. A selected row with NULL in
                        // any of them throws NullPointerException instead of returning null. The
                        // remaining optional fields pass through unchanged.
                        _result_1 = com.talvinex.hegemonlauncher.model.weather.Location(_tmpId!!,_tmpName!!,_tmpLatitude,_tmpLongitude,_tmpCountry!!,_tmpCountryCode,_tmpTimezone,_tmpAdmin1,_tmpIsSelected,_tmpLastUpdated)
                    } else {
                        // No selected row yields null. This is the state after case 4 clears every
                        // flag.
                        _result_1 = null
                    }
                    _result_1
                } finally {
                    _stmtAndReleaser_1.close()
                }
            }
            // Case 2 runs the same statement and mapping as case 1, so both return the same
            // Location, or null, for the same table contents.
            2 -> {
                val _connection_1 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_1 = _connection_1.prepare("SELECT * FROM locations WHERE isSelected = 1 LIMIT 1")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "name")
                    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "latitude")
                    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "longitude")
                    val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "country")
                    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "countryCode")
                    val _columnIndexOfTimezone: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "timezone")
                    val _columnIndexOfAdmin1: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "admin1")
                    val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "isSelected")
                    val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "lastUpdated")
                    val _result_1: com.talvinex.hegemonlauncher.model.weather.Location?
                    if (_stmtAndReleaser_1.step()) {
                        val _tmpId: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _stmtAndReleaser_1.getText(_columnIndexOfId)
                        }
                        val _tmpName: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmtAndReleaser_1.getText(_columnIndexOfName)
                        }
                        val _tmpLatitude: Double
                        _tmpLatitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLongitude)
                        val _tmpCountry: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountry)) {
                            _tmpCountry = null
                        } else {
                            _tmpCountry = _stmtAndReleaser_1.getText(_columnIndexOfCountry)
                        }
                        val _tmpCountryCode: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountryCode)) {
                            _tmpCountryCode = null
                        } else {
                            _tmpCountryCode = _stmtAndReleaser_1.getText(_columnIndexOfCountryCode)
                        }
                        val _tmpTimezone: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfTimezone)) {
                            _tmpTimezone = null
                        } else {
                            _tmpTimezone = _stmtAndReleaser_1.getText(_columnIndexOfTimezone)
                        }
                        val _tmpAdmin1: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfAdmin1)) {
                            _tmpAdmin1 = null
                        } else {
                            _tmpAdmin1 = _stmtAndReleaser_1.getText(_columnIndexOfAdmin1)
                        }
                        val _tmpIsSelected: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser_1.getLong(_columnIndexOfIsSelected).toInt()
                        _tmpIsSelected = _tmp != 0
                        val _tmpLastUpdated: Long
                        _tmpLastUpdated = _stmtAndReleaser_1.getLong(_columnIndexOfLastUpdated)
                        _result_1 = com.talvinex.hegemonlauncher.model.weather.Location(_tmpId!!,_tmpName!!,_tmpLatitude,_tmpLongitude,_tmpCountry!!,_tmpCountryCode,_tmpTimezone,_tmpAdmin1,_tmpIsSelected,_tmpLastUpdated)
                    } else {
                        _result_1 = null
                    }
                    _result_1
                } finally {
                    _stmtAndReleaser_1.close()
                }
            }
            // Case 3 returns every location, with the selected one first (isSelected 1 sorts above
            // 0 under DESC) and the rest by name ascending. Rows (Oslo,0), (Berlin,1), (Accra,0)
            // come back as Berlin, Accra, Oslo. Names compare with SQLite's default binary
            // collation, so 'Zurich' sorts before 'amsterdam'.
            3 -> {
                val _connection_1 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_1 = _connection_1.prepare("SELECT * FROM locations ORDER BY isSelected DESC, name ASC")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "id")
                    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "name")
                    val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "latitude")
                    val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "longitude")
                    val _columnIndexOfCountry: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "country")
                    val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "countryCode")
                    val _columnIndexOfTimezone: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "timezone")
                    val _columnIndexOfAdmin1: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "admin1")
                    val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "isSelected")
                    val _columnIndexOfLastUpdated: Int = getColumnIndexOrThrow(_stmtAndReleaser_1, "lastUpdated")
                    // This list keeps every row, including the selected one. An empty table gives
                    // an empty list.
                    val _result_1: MutableList<com.talvinex.hegemonlauncher.model.weather.Location> = mutableListOf()
                    while (_stmtAndReleaser_1.step()) {
                        val _item: com.talvinex.hegemonlauncher.model.weather.Location
                        val _tmpId: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _stmtAndReleaser_1.getText(_columnIndexOfId)
                        }
                        val _tmpName: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfName)) {
                            _tmpName = null
                        } else {
                            _tmpName = _stmtAndReleaser_1.getText(_columnIndexOfName)
                        }
                        val _tmpLatitude: Double
                        _tmpLatitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLatitude)
                        val _tmpLongitude: Double
                        _tmpLongitude = _stmtAndReleaser_1.getDouble(_columnIndexOfLongitude)
                        val _tmpCountry: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountry)) {
                            _tmpCountry = null
                        } else {
                            _tmpCountry = _stmtAndReleaser_1.getText(_columnIndexOfCountry)
                        }
                        val _tmpCountryCode: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfCountryCode)) {
                            _tmpCountryCode = null
                        } else {
                            _tmpCountryCode = _stmtAndReleaser_1.getText(_columnIndexOfCountryCode)
                        }
                        val _tmpTimezone: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfTimezone)) {
                            _tmpTimezone = null
                        } else {
                            _tmpTimezone = _stmtAndReleaser_1.getText(_columnIndexOfTimezone)
                        }
                        val _tmpAdmin1: String?
                        if (_stmtAndReleaser_1.isNull(_columnIndexOfAdmin1)) {
                            _tmpAdmin1 = null
                        } else {
                            _tmpAdmin1 = _stmtAndReleaser_1.getText(_columnIndexOfAdmin1)
                        }
                        val _tmpIsSelected: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser_1.getLong(_columnIndexOfIsSelected).toInt()
                        _tmpIsSelected = _tmp != 0
                        val _tmpLastUpdated: Long
                        _tmpLastUpdated = _stmtAndReleaser_1.getLong(_columnIndexOfLastUpdated)
                        // The same !! rule as cases 1 and 2 applies: one location with a NULL id,
                        // name or country makes the whole list fail.
                        _item = com.talvinex.hegemonlauncher.model.weather.Location(_tmpId!!,_tmpName!!,_tmpLatitude,_tmpLongitude,_tmpCountry!!,_tmpCountryCode,_tmpTimezone,_tmpAdmin1,_tmpIsSelected,_tmpLastUpdated)
                        _result_1.add(_item)
                    }
                    _result_1
                } finally {
                    _stmtAndReleaser_1.close()
                }
            }
            // Case 4 sets isSelected to 0 on every location, whatever its current value.
            // Afterwards cases 1 and 2 return null until some row is flagged again, and case 3
            // falls back to pure name order.
            4 -> {
                val _connection_1 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_1 = _connection_1.prepare("UPDATE locations SET isSelected = 0")
                try {
                    // One step runs the UPDATE. No count is read, so the branch yields Unit
                    // whether zero or many rows changed.
                    _stmtAndReleaser_1.step()
                } finally {
                    _stmtAndReleaser_1.close()
                }
                Unit
            }
            // Case 5 formats a stack frame as simple class name, method and line. For className
            // pkg.ui.HomeScreen, methodName render and lineNumber 42, the result is
            // HomeScreen.render:42.
            5 -> {
                // This is the only case that does not take a connection. Passing anything other
                // than a StackTraceElement throws ClassCastException here.
                val t = p1 as java.lang.StackTraceElement
                buildString {
                    // substringAfterLast returns the whole string when there is no dot, so a class
                    // in the default package keeps its full name. Nested classes keep their
                    // dollar-sign part, as in Outer$Inner.
                    val className = t.className.substringAfterLast('.')
                    append(className)
                    append(".")
                    append(t.methodName)
                    append(":")
                    // lineNumber is negative when the frame carries no line information, so the
                    // text can end in :-1, or in :-2 for a native method.
                    append(t.lineNumber)
                }
            }
            // Case 6 collects the inputs for TasteSourceRow: every movie that has been started or
            // put on the watchlist, together with cast and director from movie_details when a
            // matching detail row exists.
            6 -> {
                val _connection = p1 as androidx.sqlite.SQLiteConnection
                // The LEFT JOIN keeps movies that have no detail row and gives them NULL cast_json
                // and director. A movie matching several detail rows appears once per match. A row
                // whose watch_status is NULL fails the != test, since a comparison with NULL is
                // never true, and is kept only when in_watchlist = 1.
                val _stmtAndReleaser = _connection.prepare("""
        SELECT m.movie_id AS movie_id, m.genre_ids AS genre_ids, m.original_language AS original_language,
               m.release_date AS release_date, m.rating AS rating, m.vote_count AS vote_count,
               m.watch_status AS watch_status, m.progress AS progress,
               m.progress_updated_at AS progress_updated_at, m.in_watchlist AS in_watchlist,
               d.cast_json AS cast_json, d.director AS director
        FROM movies m
        LEFT JOIN movie_details d ON d.movie_id = m.id
        WHERE m.watch_status != 'NOT_STARTED' OR m.in_watchlist = 1
        """
        )
                try {
                    // One TasteSourceRow is appended per joined row. An empty result gives an
                    // empty list.
                    val _result: MutableList<TasteSourceRow> = mutableListOf()
                    while (_stmtAndReleaser.step()) {
                        val _item: TasteSourceRow
                        val _tmpMovieId: String?
                        if (_stmtAndReleaser.isNull(0)) {
                            _tmpMovieId = null
                        } else {
                            _tmpMovieId = _stmtAndReleaser.getText(0)
                        }
                        val _tmpGenreIds: String?
                        if (_stmtAndReleaser.isNull(1)) {
                            _tmpGenreIds = null
                        } else {
                            _tmpGenreIds = _stmtAndReleaser.getText(1)
                        }
                        val _tmpOriginalLanguage: String?
                        if (_stmtAndReleaser.isNull(2)) {
                            _tmpOriginalLanguage = null
                        } else {
                            _tmpOriginalLanguage = _stmtAndReleaser.getText(2)
                        }
                        val _tmpReleaseDate: String?
                        if (_stmtAndReleaser.isNull(3)) {
                            _tmpReleaseDate = null
                        } else {
                            _tmpReleaseDate = _stmtAndReleaser.getText(3)
                        }
                        val _tmpRating: Double
                        // rating at position 4 and vote_count at position 5 have no NULL check.
                        // NULL reads as 0.0 and 0.
                        _tmpRating = _stmtAndReleaser.getDouble(4)
                        val _tmpVoteCount: Int
                        _tmpVoteCount = _stmtAndReleaser.getLong(5).toInt()
                        val _tmpWatchStatus: String?
                        if (_stmtAndReleaser.isNull(6)) {
                            _tmpWatchStatus = null
                        } else {
                            _tmpWatchStatus = _stmtAndReleaser.getText(6)
                        }
                        val _tmpProgress: Double
                        // progress and progress_updated_at read NULL as 0.0 and 0. Rows come back
                        // in no defined order, since the query has no ORDER BY.
                        _tmpProgress = _stmtAndReleaser.getDouble(7)
                        val _tmpProgressUpdatedAt: Long
                        _tmpProgressUpdatedAt = _stmtAndReleaser.getLong(8)
                        val _tmpInWatchlist: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser.getLong(9).toInt()
                        // in_watchlist follows the non-zero rule. For rows that qualified only
                        // through the watchlist it is 1, so it reads as true.
                        _tmpInWatchlist = _tmp != 0
                        val _tmpCastJson: String?
                        if (_stmtAndReleaser.isNull(10)) {
                            _tmpCastJson = null
                        } else {
                            // cast_json and director come from the joined table. They are NULL
                            // whenever the movie has no detail row, for example after case 8
                            // empties movie_details.
                            _tmpCastJson = _stmtAndReleaser.getText(10)
                        }
                        val _tmpDirector: String?
                        if (_stmtAndReleaser.isNull(11)) {
                            _tmpDirector = null
                        } else {
                            _tmpDirector = _stmtAndReleaser.getText(11)
                        }
                        // Only movie_id is asserted non-null. Every other field, including
                        // watch_status, may be null in the row passed on.
                        _item = TasteSourceRow(_tmpMovieId!!,_tmpGenreIds,_tmpOriginalLanguage,_tmpReleaseDate,_tmpRating,_tmpVoteCount,_tmpWatchStatus,_tmpProgress,_tmpProgressUpdatedAt,_tmpInWatchlist,_tmpCastJson,_tmpDirector)
                        _result.add(_item)
                    }
                    _result
                } finally {
                    _stmtAndReleaser.close()
                }
            }
            // Case 7 applies the same filter as case 6 but returns only movie_id, with no join.
            // Each matching movie therefore appears exactly once, and a NULL movie_id is kept as a
            // null entry.
            7 -> {
                val _connection_2 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_2 = _connection_2.prepare("SELECT movie_id FROM movies WHERE watch_status != 'NOT_STARTED' OR in_watchlist = 1")
                try {
                    val _result_2: MutableList<String?> = mutableListOf()
                    while (_stmtAndReleaser_2.step()) {
                        val _item_1: String?
                        if (_stmtAndReleaser_2.isNull(0)) {
                            _item_1 = null
                        } else {
                            _item_1 = _stmtAndReleaser_2.getText(0)
                        }
                        _result_2.add(_item_1)
                    }
                    _result_2
                } finally {
                    _stmtAndReleaser_2.close()
                }
            }
            // Case 8 removes every movie_details row. Movies themselves stay, and case 6 then
            // reports NULL cast_json and director for all of them.
            8 -> {
                val _connection_2 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_2 = _connection_2.prepare("DELETE FROM movie_details")
                try {
                    _stmtAndReleaser_2.step()
                } finally {
                    _stmtAndReleaser_2.close()
                }
                Unit
            }
            // Case 9 blanks cached metadata on every movie and then returns how many rows changed.
            // movie_id, the external ids, genre_ids, watch state, progress, playback_id and the
            // watchlist and collection flags are left untouched.
            9 -> {
                val _connection_2 = p1 as androidx.sqlite.SQLiteConnection
                // title and overview become empty strings rather than NULL, so the !! assertions
                // in the MovieEntity mapping still pass after this update. Case 14 filters out
                // empty titles, so every movie cleared here drops out of its results.
                val _stmtAndReleaser_2 = _connection_2.prepare("""
        UPDATE movies SET
          title = '', original_title = NULL, overview = '', poster_path = NULL, backdrop_path = NULL,
          landscape_poster = NULL, has_real_landscape_poster = 0, last_fanart_attempt_at = NULL, logo_path = NULL,
          additional_ratings = NULL, rating = 0.0, vote_count = 0, timestamp = 0
    """
        )
                try {
                    // This branch yields an Int, the only write case that does not yield Unit.
                    val _result_2: Int
                    // step runs the UPDATE, and the changed-row count is then read from the same
                    // connection before anything else is done on it. A table of 120 movies gives
                    // 120, and an empty table gives 0.
                    _stmtAndReleaser_2.step()
                    _result_2 = getTotalChangedRows(_connection_2)
                    _result_2
                } finally {
                    _stmtAndReleaser_2.close()
                }
            }
            // Case 10 returns up to 1000 movie_ids with watch_status 'IN_PROGRESS', excluding ids
            // that match the pattern 'youtube_%'. The newest progress_updated_at comes first.
            10 -> {
                val _connection_2 = p1 as androidx.sqlite.SQLiteConnection
                // In LIKE, the underscore matches any single character and SQLite compares ASCII
                // letters case-insensitively. The pattern therefore excludes 'youtube_1',
                // 'YouTube_1' and 'youtubeX1' alike. On equal progress_updated_at, movie_id DESC
                // gives a fixed order: with both at 100, 'b' precedes 'a'.
                val _stmtAndReleaser_2 = _connection_2.prepare("""
        SELECT movie_id FROM movies
        WHERE watch_status = 'IN_PROGRESS'
          AND movie_id NOT LIKE 'youtube_%'
        ORDER BY progress_updated_at DESC, movie_id DESC
        LIMIT 1000
    """
        )
                try {
                    // Elements are nullable strings, so a NULL movie_id would appear as a null
                    // entry.
                    val _result_2: MutableList<String?> = mutableListOf()
                    while (_stmtAndReleaser_2.step()) {
                        val _item_1: String?
                        if (_stmtAndReleaser_2.isNull(0)) {
                            _item_1 = null
                        } else {
                            _item_1 = _stmtAndReleaser_2.getText(0)
                        }
                        _result_2.add(_item_1)
                    }
                    _result_2
                } finally {
                    _stmtAndReleaser_2.close()
                }
            }
            // Case 11 sets in_collection to 0 on every movie. The statement is not filtered by the
            // current value, so it touches all rows.
            11 -> {
                val _connection_3 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_3 = _connection_3.prepare("UPDATE movies SET in_collection = 0")
                try {
                    _stmtAndReleaser_3.step()
                } finally {
                    _stmtAndReleaser_3.close()
                }
                Unit
            }
            // Case 12 delegates to queryWatchedMovies, which returns a list of MovieEntity.
            12 -> queryWatchedMovies(p1)
            // Case 13 clears in_watchlist on every movie. Movies that qualified for cases 6 and 7
            // only through the watchlist stop qualifying.
            13 -> {
                val _connection_3 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_3 = _connection_3.prepare("UPDATE movies SET in_watchlist = 0")
                try {
                    _stmtAndReleaser_3.step()
                } finally {
                    _stmtAndReleaser_3.close()
                }
                Unit
            }
            // Case 14 returns up to 5000 TitleIndexRow pairs of title and popularity, most popular
            // first.
            14 -> {
                val _connection_3 = p1 as androidx.sqlite.SQLiteConnection
                // title IS NOT NULL guarantees the !! below cannot throw, and title != '' drops
                // rows blanked by case 9. popularity has no NULL filter. A NULL sorts last under
                // DESC and reads as 0.0.
                val _stmtAndReleaser_3 = _connection_3.prepare("SELECT title, popularity FROM movies WHERE title IS NOT NULL AND title != '' ORDER BY popularity DESC LIMIT 5000")
                try {
                    val _result_3: MutableList<TitleIndexRow> = mutableListOf()
                    while (_stmtAndReleaser_3.step()) {
                        val _item_2: TitleIndexRow
                        val _tmpTitle: String?
                        if (_stmtAndReleaser_3.isNull(0)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmtAndReleaser_3.getText(0)
                        }
                        val _tmpPopularity: Double
                        // popularity is read by position 1 with no NULL check, so a NULL becomes
                        // 0.0.
                        _tmpPopularity = _stmtAndReleaser_3.getDouble(1)
                        _item_2 = TitleIndexRow(_tmpTitle!!,_tmpPopularity)
                        _result_3.add(_item_2)
                    }
                    _result_3
                } finally {
                    _stmtAndReleaser_3.close()
                }
            }
            // Case 15 inlines the same notification query as queryNotifications: all rows, newest
            // timestamp first, with no LIMIT.
            15 -> {
                val _connection_3 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_3 = _connection_3.prepare("SELECT * FROM notifications ORDER BY timestamp DESC")
                try {
                    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "id")
                    val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "packageName")
                    val _columnIndexOfAppName: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "appName")
                    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "title")
                    val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "content")
                    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "timestamp")
                    val _columnIndexOfSmallIcon: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "smallIcon")
                    val _columnIndexOfIsOngoing: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "isOngoing")
                    val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "tag")
                    val _columnIndexOfNotificationId: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "notificationId")
                    val _columnIndexOfIsRead: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "isRead")
                    val _columnIndexOfIsDismissed: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "isDismissed")
                    val _columnIndexOfPersistedAt: Int = getColumnIndexOrThrow(_stmtAndReleaser_3, "persistedAt")
                    // The list grows with the table, and an empty table gives an empty list.
                    val _result_4: MutableList<NotificationEntity> = mutableListOf()
                    while (_stmtAndReleaser_3.step()) {
                        val _item_3: NotificationEntity
                        val _tmpId: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfId)) {
                            _tmpId = null
                        } else {
                            _tmpId = _stmtAndReleaser_3.getText(_columnIndexOfId)
                        }
                        val _tmpPackageName: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfPackageName)) {
                            _tmpPackageName = null
                        } else {
                            _tmpPackageName = _stmtAndReleaser_3.getText(_columnIndexOfPackageName)
                        }
                        val _tmpAppName: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfAppName)) {
                            _tmpAppName = null
                        } else {
                            _tmpAppName = _stmtAndReleaser_3.getText(_columnIndexOfAppName)
                        }
                        val _tmpTitle: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfTitle)) {
                            _tmpTitle = null
                        } else {
                            _tmpTitle = _stmtAndReleaser_3.getText(_columnIndexOfTitle)
                        }
                        val _tmpContent: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfContent)) {
                            _tmpContent = null
                        } else {
                            _tmpContent = _stmtAndReleaser_3.getText(_columnIndexOfContent)
                        }
                        val _tmpTimestamp: Long
                        _tmpTimestamp = _stmtAndReleaser_3.getLong(_columnIndexOfTimestamp)
                        val _tmpSmallIcon: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfSmallIcon)) {
                            _tmpSmallIcon = null
                        } else {
                            _tmpSmallIcon = _stmtAndReleaser_3.getText(_columnIndexOfSmallIcon)
                        }
                        val _tmpIsOngoing: Boolean
                        val _tmp: Int
                        _tmp = _stmtAndReleaser_3.getLong(_columnIndexOfIsOngoing).toInt()
                        _tmpIsOngoing = _tmp != 0
                        val _tmpTag: String?
                        if (_stmtAndReleaser_3.isNull(_columnIndexOfTag)) {
                            _tmpTag = null
                        } else {
                            _tmpTag = _stmtAndReleaser_3.getText(_columnIndexOfTag)
                        }
                        val _tmpNotificationId: Int
                        _tmpNotificationId = _stmtAndReleaser_3.getLong(_columnIndexOfNotificationId).toInt()
                        val _tmpIsRead: Boolean
                        val _tmp_1: Int
                        _tmp_1 = _stmtAndReleaser_3.getLong(_columnIndexOfIsRead).toInt()
                        _tmpIsRead = _tmp_1 != 0
                        val _tmpIsDismissed: Boolean
                        val _tmp_2: Int
                        _tmp_2 = _stmtAndReleaser_3.getLong(_columnIndexOfIsDismissed).toInt()
                        _tmpIsDismissed = _tmp_2 != 0
                        val _tmpPersistedAt: Long
                        _tmpPersistedAt = _stmtAndReleaser_3.getLong(_columnIndexOfPersistedAt)
                        // As in queryNotifications, a row with NULL in id, packageName, appName,
                        // title or content throws and no list is returned.
                        _item_3 = NotificationEntity(_tmpId!!,_tmpPackageName!!,_tmpAppName!!,_tmpTitle!!,_tmpContent!!,_tmpTimestamp,_tmpSmallIcon,_tmpIsOngoing,_tmpTag,_tmpNotificationId,_tmpIsRead,_tmpIsDismissed,_tmpPersistedAt)
                        _result_4.add(_item_3)
                    }
                    _result_4
                } finally {
                    _stmtAndReleaser_3.close()
                }
            }
            // Case 16 delegates to queryNotifications and returns the same list as case 15.
            16 -> queryNotifications(p1)
            // Case 17 deletes every notification. Cases 15 and 16 then return empty lists.
            17 -> {
                val _connection_3 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_3 = _connection_3.prepare("DELETE FROM notifications")
                try {
                    _stmtAndReleaser_3.step()
                } finally {
                    _stmtAndReleaser_3.close()
                }
                Unit
            }
            // Case 18 delegates to querySimklSyncState, which returns the entity or null.
            18 -> querySimklSyncState(p1)
            // Case 19 removes the Simkl state row. Afterwards case 18 returns null until a new row
            // with id = 1 is written.
            19 -> {
                val _connection_4 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_4 = _connection_4.prepare("DELETE FROM simkl_sync_state WHERE id = 1")
                try {
                    _stmtAndReleaser_4.step()
                } finally {
                    _stmtAndReleaser_4.close()
                }
                Unit
            }
            // Case 20 delegates to queryTraktCalendarSyncState, which returns the entity or null.
            20 -> queryTraktCalendarSyncState(p1)
            // Cases 21 to 25 each delegate to one of the followed_shows tmdb_id queries. Cases 21
            // and 22 run the same filter, as do cases 24 and 25.
            21 -> queryFollowedShowTmdbIds(p1)
            22 -> queryFollowingShowTmdbIds(p1)
            23 -> queryFollowingOrWatchingShowTmdbIds(p1)
            24 -> queryWatchingShowTmdbIds(p1)
            25 -> queryWatchingShowTmdbIdsList(p1)
            // Case 26 empties trakt_calendar_episodes. It leaves trakt_calendar_sync_state, read
            // by case 20, as it was.
            26 -> {
                val _connection_4 = p1 as androidx.sqlite.SQLiteConnection
                val _stmtAndReleaser_4 = _connection_4.prepare("DELETE FROM trakt_calendar_episodes")
                try {
                    _stmtAndReleaser_4.step()
                } finally {
                    _stmtAndReleaser_4.close()
                }
                Unit
            }
            // Case 27 delegates to deleteTraktSyncState. Afterwards case 28 returns null and the
            // else branch's UPDATE finds no row to change.
            27 -> deleteTraktSyncState(p1)
            // Case 28 delegates to queryTraktSyncState, which returns the entity or null.
            28 -> queryTraktSyncState(p1)
            else -> {
                // Every caseIndex outside 0 to 28 reaches this branch, so any unlisted index runs
                // this update.
                val _connection_4 = p1 as androidx.sqlite.SQLiteConnection
                // Only the id = 1 row is flagged. When that row is absent the UPDATE changes
                // nothing and does not create it, so case 28 still returns null afterwards.
                val _stmtAndReleaser_4 = _connection_4.prepare("UPDATE trakt_sync_state SET full_sync_required = 1 WHERE id = 1")
                try {
                    _stmtAndReleaser_4.step()
                } finally {
                    _stmtAndReleaser_4.close()
                }
                // Unit is returned whether or not a row was updated. No count is read, so callers
                // cannot tell from the result whether the flag was set.
                Unit
            }
        }
    }
}
