/*
 * Dispatches a single call to one of thirty behaviours, chosen by the integer kind, using the
 * string arg fixed at construction. Kinds 0 to 2 compare the invoke parameter with arg or combine
 * the two. Kinds 3 to 5 cast the parameter to an Android SQLiteDatabase and work on the apps
 * table. Every other kind casts it to an androidx SQLiteConnection, then prepares, binds, steps
 * and closes one statement against tables such as episodes, movies, player_state, seasons or
 * service_membership. The private loaders are reached only through their branches and read no
 * state except arg. Row-to-entity mapping resolves column indexes by name before it reads any row.
 */
package app.database.query

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.talvinex.hegemonlauncher.cache.AppUserPrefs
import com.talvinex.hegemonlauncher.database.EpisodeEntity
import com.talvinex.hegemonlauncher.database.MovieEntity
import com.talvinex.hegemonlauncher.database.PlayerStateEntity
import com.talvinex.hegemonlauncher.database.SeasonEntity
import com.talvinex.hegemonlauncher.database.SeasonWatchedCount

/**
 * Single-argument task that picks its query by [kind]; each branch binds [arg]
 * as its parameter (or compares against it) and returns the branch's result.
 */
class MediaQueryTask(val arg: String?, val kind: Int) :
    (Any?) -> Any? {
    /**
     * The return type is Any?, so each branch's own result reaches the caller unchanged and must
     * be cast back there: Boolean, String, AppUserPrefs?, Int, Unit, lists, entities or single
     * values. A p1 of the wrong type for the kind fails at that branch's cast, before any database
     * work starts.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 returns true when the pair's first component equals arg by equals(); the second
        // component is never read. When arg is null, a pair whose first component is null also
        // matches.
        0 -> {
            // Generic type arguments are erased at run time, so this cast checks only that p1 is a
            // Pair. A null p1 throws here.
            val p = p1 as Pair<Any?, Any?>
            p.first == arg
        }

        // Kind 1 uses null-safe equality. A null p1 with a null arg gives true, "x" with a null
        // arg gives false, and "x" with arg "x" gives true.
        1 -> {
            // A p1 that is neither null nor a String throws here, before any comparison is made.
            val v = p1 as String?
            v == arg
        }

        2 -> {
            // The cast is to non-null String, so a null p1 throws before the blank check runs.
            val v = p1 as String
            // For blank v (whitespace-only or empty), the longer of v and arg is returned, with v
            // winning a tie. For example, v = "   " and arg = "ab" gives "   ", while v = " " and
            // arg = "abc" gives "abc". Non-blank v is prefixed with arg (the line mapping of
            // prependIndent). A null arg throws on either path: through arg!! when v is blank, through
            // the cast otherwise.
            if (v.isBlank()) if (v.length >= (arg!!).length) v else arg else (arg as String) + v
        }

        // Kind 3 reads the apps row whose package_name is arg and turns it into AppUserPrefs. It
        // returns null when no row matches, and also when arg is null, because package_name = NULL
        // is never true in SQL.
        3 -> {
            // Only an Android SQLiteDatabase is accepted here; an androidx SQLiteConnection passed
            // for this kind throws at the cast.
            val db = p1 as SQLiteDatabase
            // The single-element selection array binds arg to the one ? placeholder. The three
            // trailing nulls leave GROUP BY, HAVING and ORDER BY unset, so if several rows share a
            // package_name, the one read first has no defined choice.
            db.query(
                "apps",
                arrayOf("is_hidden", "order_index", "usage_count", "last_used"),
                "package_name = ?",
                arrayOf(arg),
                null,
                null,
                null
            ).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the first row is read. Columns are looked up by name, so their order in
                    // the projection does not matter. is_hidden counts as hidden only when it is
                    // exactly 1, so a stored 2 or -1 reads as false. The enclosing use closes the
                    // cursor whether this returns a value or throws.
                    AppUserPrefs(
                        cursor.getInt(cursor.getColumnIndexOrThrow("order_index")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("usage_count")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("last_used")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_hidden")) == 1,
                    )
                } else null
            }
        }

        // Kind 4 sets is_valid to 0 and last_scanned to the current time on the apps row for
        // package arg. It returns the Int that update reports, for example 1 for one matching row
        // and 0 when none matches.
        4 -> {
            val db = p1 as SQLiteDatabase
            // The values object holds exactly the two columns to overwrite; the update leaves
            // every other column of the row as it is.
            ContentValues().apply {
                put("is_valid", 0)
                // The wall-clock millis are read once, when the values are built, so the stamp
                // records when this call ran, not when the update commits.
                put("last_scanned", System.currentTimeMillis())
            }.let { db.update("apps", it, "package_name = ?", arrayOf(arg)) }
        }

        // Kind 5 raises usage_count by one inside SQL, so the new value is computed from whatever
        // the row holds at execution time and no read-then-write step is needed. It also sets
        // last_used, and the branch yields Unit.
        5 -> {
            val db = p1 as SQLiteDatabase
            ContentValues().apply {
                put("last_used", System.currentTimeMillis())
            }.let {
                // Bind arguments go in order: the current millis, passed as their decimal text
                // (12345 becomes "12345"), fill the first ?, and arg fills the second. A null arg
                // matches no package, and execSQL gives no count of changed rows.
                db.execSQL(
                    "UPDATE apps SET usage_count = usage_count + 1, last_used = ? WHERE package_name = ?",
                    arrayOf<Any?>(System.currentTimeMillis().toString(), arg)
                )
            }
        }

        // Kind 6 deletes the stremio_addons row whose id is arg and yields Unit.
        6 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare("DELETE FROM stremio_addons WHERE id = ?")
            try {
                // A null arg is bound as SQL NULL. Since id = NULL is never true, the delete then
                // removes nothing rather than failing.
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    // SQL parameters are numbered from 1 here, unlike the result columns, which
                    // are read from index 0.
                    _stmt.bindText(1, arg)
                }
                // A DELETE produces no rows, so a single step runs it to completion. The boolean
                // that step returns is discarded.
                _stmt.step()
            } finally {
                // Closing in finally releases the prepared statement even when binding or stepping
                // throws, so the exception reaches the caller without leaving the statement open.
                _stmt.close()
            }
            // The branch value is Unit, so the caller cannot tell whether any addon row was
            // removed.
            Unit
        }

        // Kind 7 counts WATCHED episodes per season for the show whose show_tmdb_id is arg. It
        // produces one SeasonWatchedCount per season that has at least one watched episode.
        7 -> {
            val _connection = p1 as SQLiteConnection
            // WHERE filters before GROUP BY, so seasons with no watched episodes never appear.
            // With no ORDER BY, the order of the season groups is whatever SQLite produces.
            val _stmt =
                _connection.prepare("SELECT season AS season, COUNT(*) AS count FROM episodes WHERE show_tmdb_id = ? AND watch_status = 'WATCHED' GROUP BY season")
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // Example: watched episodes in seasons 1, 1 and 2 give one entry of season 1 with
                // count 2 and one of season 2 with count 1. A show with none gives an empty list,
                // not null.
                val _result = mutableListOf<SeasonWatchedCount>()
                // Column 0 is the season alias and column 1 the count, in SELECT order. Both are
                // read as Long and narrowed to Int.
                while (_stmt.step()) {
                    _result.add(
                        SeasonWatchedCount(
                            _stmt.getLong(0).toInt(),
                            _stmt.getLong(1).toInt()
                        )
                    )
                }
                // The list is computed inside try, and the finally close runs before the caller
                // receives it.
                _result
            } finally {
                _stmt.close()
            }
        }

        // Kind 8 maps every episodes row of the show arg to EpisodeEntity, sorted by season and
        // then by episode number. It gives an empty list when the show has none.
        8 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt =
                _connection.prepare("SELECT * FROM episodes WHERE show_tmdb_id = ? ORDER BY season ASC, episode ASC")
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // All 32 indexes are resolved by name once, from the prepared statement's result
                // columns, so every row reuses them. getColumnIndexOrThrow throws if the table
                // lacks any of these columns, even when no row would match.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShowTmdbId = getColumnIndexOrThrow(_stmt, "show_tmdb_id")
                val _columnIndexOfShowTraktId = getColumnIndexOrThrow(_stmt, "show_trakt_id")
                val _columnIndexOfShowImdbId = getColumnIndexOrThrow(_stmt, "show_imdb_id")
                val _columnIndexOfShowTitle = getColumnIndexOrThrow(_stmt, "show_title")
                val _columnIndexOfEpisodeTmdbId = getColumnIndexOrThrow(_stmt, "episode_tmdb_id")
                val _columnIndexOfEpisodeTraktId = getColumnIndexOrThrow(_stmt, "episode_trakt_id")
                val _columnIndexOfEpisodeImdbId = getColumnIndexOrThrow(_stmt, "episode_imdb_id")
                val _columnIndexOfEpisodeTvdbId = getColumnIndexOrThrow(_stmt, "episode_tvdb_id")
                val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
                val _columnIndexOfEpisode = getColumnIndexOrThrow(_stmt, "episode")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfAirDate = getColumnIndexOrThrow(_stmt, "air_date")
                val _columnIndexOfAirDateMillis = getColumnIndexOrThrow(_stmt, "air_date_millis")
                val _columnIndexOfRuntime = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
                val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
                // watch_status is read without an isNull check, as are show_tmdb_id and
                // show_title, while title, overview and air_date map SQL NULL to null.
                val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
                val _columnIndexOfPlays = getColumnIndexOrThrow(_stmt, "plays")
                val _columnIndexOfLastWatchedAt = getColumnIndexOrThrow(_stmt, "last_watched_at")
                val _columnIndexOfPausedAt = getColumnIndexOrThrow(_stmt, "paused_at")
                val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
                val _columnIndexOfLastUpdatedAt = getColumnIndexOrThrow(_stmt, "last_updated_at")
                val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
                val _columnIndexOfStillPath = getColumnIndexOrThrow(_stmt, "still_path")
                val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
                val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
                // tmdb_metadata_loaded is stored as an integer, and any non-zero value, such as 1
                // or 2, becomes true.
                val _columnIndexOfTmdbMetadataLoaded = getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded")
                val _columnIndexOfCachedAt = getColumnIndexOrThrow(_stmt, "cached_at")
                val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source")
                // Rows are appended in SQL order, so index 0 holds the lowest season's lowest
                // episode. For example, S1E2, S2E1 and S1E1 come back as S1E1, S1E2, S2E1.
                val _result = mutableListOf<EpisodeEntity>()
                // Each step advances one row, and the loop ends when step returns false after the
                // last row. Nullable columns are checked with isNull first; id, season, episode,
                // the timestamps, rating, progress, vote_count and plays are read directly.
                while (_stmt.step()) {
                    _result.add(
                        EpisodeEntity(
                            id = _stmt.getLong(_columnIndexOfId),
                            showTmdbId =
                                _stmt.getText(_columnIndexOfShowTmdbId),
                            showTraktId =
                                if (_stmt.isNull(_columnIndexOfShowTraktId)) null else _stmt.getLong(_columnIndexOfShowTraktId).toInt(),
                            showImdbId =
                                if (_stmt.isNull(_columnIndexOfShowImdbId)) null else _stmt.getText(_columnIndexOfShowImdbId),
                            showTitle =
                                _stmt.getText(_columnIndexOfShowTitle),
                            episodeTmdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTmdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTmdbId).toInt(),
                            episodeTraktId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTraktId)) null else _stmt.getLong(_columnIndexOfEpisodeTraktId).toInt(),
                            episodeImdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeImdbId)) null else _stmt.getText(_columnIndexOfEpisodeImdbId),
                            episodeTvdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTvdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTvdbId).toInt(),
                            season = _stmt.getLong(_columnIndexOfSeason).toInt(),
                            episode = _stmt.getLong(_columnIndexOfEpisode).toInt(),
                            title =
                                if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle),
                            overview =
                                if (_stmt.isNull(_columnIndexOfOverview)) null else _stmt.getText(_columnIndexOfOverview),
                            airDate =
                                if (_stmt.isNull(_columnIndexOfAirDate)) null else _stmt.getText(_columnIndexOfAirDate),
                            airDateMillis = _stmt.getLong(_columnIndexOfAirDateMillis),
                            runtime =
                                if (_stmt.isNull(_columnIndexOfRuntime)) null else _stmt.getLong(_columnIndexOfRuntime).toInt(),
                            rating = _stmt.getDouble(_columnIndexOfRating),
                            voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                            progress = _stmt.getDouble(_columnIndexOfProgress),
                            watchStatus =
                                _stmt.getText(_columnIndexOfWatchStatus),
                            plays = _stmt.getLong(_columnIndexOfPlays).toInt(),
                            lastWatchedAt = _stmt.getLong(_columnIndexOfLastWatchedAt),
                            pausedAt = _stmt.getLong(_columnIndexOfPausedAt),
                            progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                            lastUpdatedAt = _stmt.getLong(_columnIndexOfLastUpdatedAt),
                            playbackId =
                                if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                            stillPath =
                                if (_stmt.isNull(_columnIndexOfStillPath)) null else _stmt.getText(_columnIndexOfStillPath),
                            posterPath =
                                if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                            landscapePoster =
                                if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                            tmdbMetadataLoaded =
                                _stmt.getLong(_columnIndexOfTmdbMetadataLoaded).toInt() != 0,
                            cachedAt = _stmt.getLong(_columnIndexOfCachedAt),
                            source =
                                if (_stmt.isNull(_columnIndexOfSource)) null else _stmt.getText(_columnIndexOfSource)
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }

        // Kind 9 uses the same mapping as kind 8 but keeps only rows whose watch_status is
        // 'IN_PROGRESS', in the same season-then-episode order.
        9 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt =
                _connection.prepare("SELECT * FROM episodes WHERE show_tmdb_id = ? AND watch_status = 'IN_PROGRESS' ORDER BY season ASC, episode ASC")
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // Kind 8, kind 9 and loadWatchedEpisodes each hold their own copy of this column
                // list and mapping, so a schema change to episodes has to be made in all three
                // places.
                val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfShowTmdbId = getColumnIndexOrThrow(_stmt, "show_tmdb_id")
                val _columnIndexOfShowTraktId = getColumnIndexOrThrow(_stmt, "show_trakt_id")
                val _columnIndexOfShowImdbId = getColumnIndexOrThrow(_stmt, "show_imdb_id")
                val _columnIndexOfShowTitle = getColumnIndexOrThrow(_stmt, "show_title")
                val _columnIndexOfEpisodeTmdbId = getColumnIndexOrThrow(_stmt, "episode_tmdb_id")
                val _columnIndexOfEpisodeTraktId = getColumnIndexOrThrow(_stmt, "episode_trakt_id")
                val _columnIndexOfEpisodeImdbId = getColumnIndexOrThrow(_stmt, "episode_imdb_id")
                val _columnIndexOfEpisodeTvdbId = getColumnIndexOrThrow(_stmt, "episode_tvdb_id")
                val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
                val _columnIndexOfEpisode = getColumnIndexOrThrow(_stmt, "episode")
                val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
                val _columnIndexOfAirDate = getColumnIndexOrThrow(_stmt, "air_date")
                val _columnIndexOfAirDateMillis = getColumnIndexOrThrow(_stmt, "air_date_millis")
                val _columnIndexOfRuntime = getColumnIndexOrThrow(_stmt, "runtime")
                val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
                val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
                val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
                val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
                val _columnIndexOfPlays = getColumnIndexOrThrow(_stmt, "plays")
                val _columnIndexOfLastWatchedAt = getColumnIndexOrThrow(_stmt, "last_watched_at")
                val _columnIndexOfPausedAt = getColumnIndexOrThrow(_stmt, "paused_at")
                val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
                val _columnIndexOfLastUpdatedAt = getColumnIndexOrThrow(_stmt, "last_updated_at")
                val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
                val _columnIndexOfStillPath = getColumnIndexOrThrow(_stmt, "still_path")
                val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
                val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
                val _columnIndexOfTmdbMetadataLoaded = getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded")
                val _columnIndexOfCachedAt = getColumnIndexOrThrow(_stmt, "cached_at")
                val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source")
                val _result = mutableListOf<EpisodeEntity>()
                // Rows that match the show but have any other watch_status never reach this loop,
                // so the list may be empty even when kind 8 returns rows.
                while (_stmt.step()) {
                    _result.add(
                        EpisodeEntity(
                            id = _stmt.getLong(_columnIndexOfId),
                            showTmdbId =
                                _stmt.getText(_columnIndexOfShowTmdbId),
                            showTraktId =
                                if (_stmt.isNull(_columnIndexOfShowTraktId)) null else _stmt.getLong(_columnIndexOfShowTraktId).toInt(),
                            showImdbId =
                                if (_stmt.isNull(_columnIndexOfShowImdbId)) null else _stmt.getText(_columnIndexOfShowImdbId),
                            showTitle =
                                _stmt.getText(_columnIndexOfShowTitle),
                            episodeTmdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTmdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTmdbId).toInt(),
                            episodeTraktId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTraktId)) null else _stmt.getLong(_columnIndexOfEpisodeTraktId).toInt(),
                            episodeImdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeImdbId)) null else _stmt.getText(_columnIndexOfEpisodeImdbId),
                            episodeTvdbId =
                                if (_stmt.isNull(_columnIndexOfEpisodeTvdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTvdbId).toInt(),
                            season = _stmt.getLong(_columnIndexOfSeason).toInt(),
                            episode = _stmt.getLong(_columnIndexOfEpisode).toInt(),
                            title =
                                if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle),
                            overview =
                                if (_stmt.isNull(_columnIndexOfOverview)) null else _stmt.getText(_columnIndexOfOverview),
                            airDate =
                                if (_stmt.isNull(_columnIndexOfAirDate)) null else _stmt.getText(_columnIndexOfAirDate),
                            airDateMillis = _stmt.getLong(_columnIndexOfAirDateMillis),
                            runtime =
                                if (_stmt.isNull(_columnIndexOfRuntime)) null else _stmt.getLong(_columnIndexOfRuntime).toInt(),
                            rating = _stmt.getDouble(_columnIndexOfRating),
                            voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                            progress = _stmt.getDouble(_columnIndexOfProgress),
                            watchStatus =
                                _stmt.getText(_columnIndexOfWatchStatus),
                            plays = _stmt.getLong(_columnIndexOfPlays).toInt(),
                            lastWatchedAt = _stmt.getLong(_columnIndexOfLastWatchedAt),
                            pausedAt = _stmt.getLong(_columnIndexOfPausedAt),
                            progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                            lastUpdatedAt = _stmt.getLong(_columnIndexOfLastUpdatedAt),
                            playbackId =
                                if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                            stillPath =
                                if (_stmt.isNull(_columnIndexOfStillPath)) null else _stmt.getText(_columnIndexOfStillPath),
                            posterPath =
                                if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                            landscapePoster =
                                if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                            tmdbMetadataLoaded =
                                _stmt.getLong(_columnIndexOfTmdbMetadataLoaded).toInt() != 0,
                            cachedAt = _stmt.getLong(_columnIndexOfCachedAt),
                            source =
                                if (_stmt.isNull(_columnIndexOfSource)) null else _stmt.getText(_columnIndexOfSource)
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }

        // Kind 10 returns the WATCHED episodes of show arg through loadWatchedEpisodes.
        10 -> loadWatchedEpisodes(p1)

        // Kind 11 sets isSelected to 1 on the locations row whose id is arg. Other rows are not
        // touched by this statement, so a row selected earlier stays selected unless other code
        // clears it.
        11 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare("UPDATE locations SET isSelected = ? WHERE id = ?")
            try {
                // Parameters are bound by position: index 1 is the SET value and index 2 is the
                // WHERE id. The order must follow the ? marks in the SQL.
                var _argIndex = 1
                // The constant 1 is bound as a long parameter instead of being written into the
                // SQL text.
                _stmt.bindLong(_argIndex, 1L)
                _argIndex = 2
                if (arg == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, arg)
                }
                // One step executes the UPDATE. A missing id or a null arg changes nothing and
                // reports nothing.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }

        // Kind 12 clears playback_id and sets progress to 0.0 on the movies rows whose movie_id is
        // arg. It returns how many rows changed.
        12 -> {
            val _connection = p1 as SQLiteConnection
            // The newlines and indentation inside the SQL text are treated as whitespace by SQLite
            // and do not change the statement.
            val _stmt = _connection.prepare(
                "\n" +
                    "        UPDATE movies \n" +
                    "        SET playback_id = NULL, \n" +
                    "            progress = 0.0\n" +
                    "        WHERE movie_id = ?\n" +
                    "    "
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                _stmt.step()
                // This is read after step and before close, on the same connection, so the helper
                // reports the rows changed by this UPDATE. For example, it gives 1 when one
                // movie_id matches and 0 when none does or arg is null.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }

        // Kind 13 returns the watch_status of movie arg. It returns null both when no row matches
        // and when the column holds NULL, and the caller cannot tell these two cases apart.
        13 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "SELECT watch_status FROM movies WHERE movie_id = ? LIMIT 1"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // LIMIT 1 allows at most one row, so step returns true once or not at all.
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) null else _stmt.getText(0)
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

        // Kind 14 deletes the movies rows whose movie_id is arg and yields Unit.
        14 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "DELETE FROM movies WHERE movie_id = ?"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // There is no LIMIT, so every row sharing that movie_id is removed in this one
                // step.
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }

        // Kind 15 returns the progress of movie arg as a Double, or null when there is no row or
        // progress is NULL.
        15 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "SELECT progress FROM movies WHERE movie_id = ? LIMIT 1"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                if (_stmt.step()) {
                    // getDouble is reached only after the NULL check, so a stored NULL never turns
                    // into 0.0 here.
                    if (_stmt.isNull(0)) null else _stmt.getDouble(0)
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

        // Kind 16 runs the same query as kind 13 and returns the same nullable watch_status for
        // the same arg.
        16 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "SELECT watch_status FROM movies WHERE movie_id = ? LIMIT 1"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) null else _stmt.getText(0)
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

        // Kind 17 returns progress_updated_at for movie arg as a Long, or null when the row is
        // missing or the value is NULL.
        17 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "SELECT progress_updated_at FROM movies WHERE movie_id = ? LIMIT 1"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                if (_stmt.step()) {
                    if (_stmt.isNull(0)) null else _stmt.getLong(0)
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

        // Kind 18 goes to loadMovieById, which matches movie_id against arg with the same SQL that
        // kind 19 uses.
        18 -> loadMovieById(p1)

        // Kind 19 goes to loadMovieByMovieId.
        19 -> loadMovieByMovieId(p1)

        // Kind 20 returns the integer row id of movie arg, or null when there is no match.
        20 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare(
                "SELECT id FROM movies WHERE movie_id = ? LIMIT 1"
            )
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                if (_stmt.step()) {
                    // toInt keeps only the low 32 bits of the Long, so an id of 2147483648 would
                    // come back as -2147483648.
                    if (_stmt.isNull(0)) null else _stmt.getLong(0).toInt()
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }

        // Kind 21 looks a movie up by imdb_id rather than movie_id. Unlike the other branches, a
        // null arg throws here instead of binding NULL.
        21 -> loadMovieByImdbId(p1)

        // Kind 22 removes the notifications row whose id is arg and yields Unit.
        22 -> {
            val _connection = p1 as SQLiteConnection
            val _stmt = _connection.prepare("DELETE FROM notifications WHERE id = ?")
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
            Unit
        }

        // Kind 23 keeps the notification row and sets isDismissed to 1 on it, where kind 22
        // deletes the row.
        23 -> dismissNotification(p1)

        // Kind 24 returns the player_state row whose content_id is arg, or null.
        24 -> loadPlayerState(p1)

        // Kind 25 deletes the player_state rows whose content_id is arg.
        25 -> deletePlayerState(p1)

        // Kind 26 returns the newest player_state row for movie_id arg that has a non-empty
        // stream_url.
        26 -> loadLatestStreamedPlayerState(p1)

        // Kind 27 returns the highest season_number stored for show arg, or null.
        27 -> loadMaxSeasonNumber(p1)

        // Kind 28 returns every seasons row of show arg as SeasonEntity, lowest season number
        // first.
        28 -> loadSeasons(p1)

        else -> {
            // Every kind outside 0 to 28 ends up here, negative kinds included. It returns the
            // entity_key of each service_membership row for the service named arg that has state
            // WATCHED, entity_type MOVIE and local_dirty 1, provided the joined movies row is also
            // WATCHED and has a tmdb_id.
            val _connection = p1 as SQLiteConnection
            // The Kotlin text tv\\_% reaches SQLite as tv\_%, and ESCAPE '\' makes that underscore
            // literal. So movie_id 'tv_12' is excluded while 'tvx12' is kept; a bare _ would match
            // any single character and would exclude both.
            val _stmt =
                _connection.prepare("\n" +
                    "        SELECT sm.entity_key FROM service_membership sm\n" +
                    "        INNER JOIN movies m ON m.movie_id = sm.entity_key\n" +
                    "        WHERE sm.service = ?\n" +
                    "          AND sm.state = 'WATCHED'\n" +
                    "          AND sm.entity_type = 'MOVIE'\n" +
                    "          AND sm.local_dirty = 1\n" +
                    "          AND m.watch_status = 'WATCHED'\n" +
                    "          AND m.tmdb_id IS NOT NULL\n" +
                    "          AND m.movie_id NOT LIKE 'tv\\_%' ESCAPE '\\'\n" +
                    "    ")
            try {
                if (arg == null) {
                    _stmt.bindNull(1)
                } else {
                    _stmt.bindText(1, arg)
                }
                // Elements are String? because entity_key is read behind an isNull check. When no
                // row passes every filter, the result is an empty list.
                val _result = mutableListOf<String?>()
                while (_stmt.step()) {
                    val _item: String?
                    _item = if (_stmt.isNull(0)) null else _stmt.getText(0)
                    // Duplicates are kept: two movies rows with the same movie_id, or two
                    // membership rows with the same key, each add an entry through the inner join.
                    _result.add(_item)
                }
                // There is no ORDER BY, so the order of keys in the list is not defined.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Builds the kind 10 result: the WATCHED episodes of show arg, ordered by season and then
     * episode, each mapped to EpisodeEntity field by field.
     */
    private fun loadWatchedEpisodes(p1: Any?): List<EpisodeEntity> {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM episodes WHERE show_tmdb_id = ? AND watch_status = 'WATCHED' ORDER BY season ASC, episode ASC")
        try {
            // As in the other branches, a null arg binds NULL, matches no row and gives an empty
            // list.
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // The 32 indexes are resolved before the first step. A missing column throws even for
            // a show with no watched episodes.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfShowTmdbId = getColumnIndexOrThrow(_stmt, "show_tmdb_id")
            val _columnIndexOfShowTraktId = getColumnIndexOrThrow(_stmt, "show_trakt_id")
            val _columnIndexOfShowImdbId = getColumnIndexOrThrow(_stmt, "show_imdb_id")
            val _columnIndexOfShowTitle = getColumnIndexOrThrow(_stmt, "show_title")
            val _columnIndexOfEpisodeTmdbId = getColumnIndexOrThrow(_stmt, "episode_tmdb_id")
            val _columnIndexOfEpisodeTraktId = getColumnIndexOrThrow(_stmt, "episode_trakt_id")
            val _columnIndexOfEpisodeImdbId = getColumnIndexOrThrow(_stmt, "episode_imdb_id")
            val _columnIndexOfEpisodeTvdbId = getColumnIndexOrThrow(_stmt, "episode_tvdb_id")
            val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
            val _columnIndexOfAirDate = getColumnIndexOrThrow(_stmt, "air_date")
            val _columnIndexOfAirDateMillis = getColumnIndexOrThrow(_stmt, "air_date_millis")
            val _columnIndexOfRuntime = getColumnIndexOrThrow(_stmt, "runtime")
            val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
            val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
            val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
            val _columnIndexOfPlays = getColumnIndexOrThrow(_stmt, "plays")
            val _columnIndexOfLastWatchedAt = getColumnIndexOrThrow(_stmt, "last_watched_at")
            val _columnIndexOfPausedAt = getColumnIndexOrThrow(_stmt, "paused_at")
            val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
            val _columnIndexOfLastUpdatedAt = getColumnIndexOrThrow(_stmt, "last_updated_at")
            val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
            val _columnIndexOfStillPath = getColumnIndexOrThrow(_stmt, "still_path")
            val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
            val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
            val _columnIndexOfTmdbMetadataLoaded = getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded")
            val _columnIndexOfCachedAt = getColumnIndexOrThrow(_stmt, "cached_at")
            val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source")
            // A fresh mutable list is built on every call, so callers never share one instance
            // between calls.
            val _result = mutableListOf<EpisodeEntity>()
            // Each row that step reports becomes one entity. airDateMillis, the watch timestamps
            // and cachedAt are read as Long with no isNull check.
            while (_stmt.step()) {
                _result.add(
                    EpisodeEntity(
                        id = _stmt.getLong(_columnIndexOfId),
                        showTmdbId =
                            _stmt.getText(_columnIndexOfShowTmdbId),
                        showTraktId =
                            if (_stmt.isNull(_columnIndexOfShowTraktId)) null else _stmt.getLong(_columnIndexOfShowTraktId).toInt(),
                        showImdbId =
                            if (_stmt.isNull(_columnIndexOfShowImdbId)) null else _stmt.getText(_columnIndexOfShowImdbId),
                        showTitle = _stmt.getText(_columnIndexOfShowTitle),
                        episodeTmdbId =
                            if (_stmt.isNull(_columnIndexOfEpisodeTmdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTmdbId).toInt(),
                        episodeTraktId =
                            if (_stmt.isNull(_columnIndexOfEpisodeTraktId)) null else _stmt.getLong(_columnIndexOfEpisodeTraktId).toInt(),
                        episodeImdbId =
                            if (_stmt.isNull(_columnIndexOfEpisodeImdbId)) null else _stmt.getText(_columnIndexOfEpisodeImdbId),
                        episodeTvdbId =
                            if (_stmt.isNull(_columnIndexOfEpisodeTvdbId)) null else _stmt.getLong(_columnIndexOfEpisodeTvdbId).toInt(),
                        season = _stmt.getLong(_columnIndexOfSeason).toInt(),
                        episode = _stmt.getLong(_columnIndexOfEpisode).toInt(),
                        title = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle),
                        overview =
                            if (_stmt.isNull(_columnIndexOfOverview)) null else _stmt.getText(_columnIndexOfOverview),
                        airDate = if (_stmt.isNull(_columnIndexOfAirDate)) null else _stmt.getText(_columnIndexOfAirDate),
                        airDateMillis = _stmt.getLong(_columnIndexOfAirDateMillis),
                        runtime =
                            if (_stmt.isNull(_columnIndexOfRuntime)) null else _stmt.getLong(_columnIndexOfRuntime).toInt(),
                        rating = _stmt.getDouble(_columnIndexOfRating),
                        voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                        progress = _stmt.getDouble(_columnIndexOfProgress),
                        watchStatus =
                            _stmt.getText(_columnIndexOfWatchStatus),
                        plays = _stmt.getLong(_columnIndexOfPlays).toInt(),
                        lastWatchedAt = _stmt.getLong(_columnIndexOfLastWatchedAt),
                        pausedAt = _stmt.getLong(_columnIndexOfPausedAt),
                        progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                        lastUpdatedAt = _stmt.getLong(_columnIndexOfLastUpdatedAt),
                        playbackId =
                            if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                        stillPath =
                            if (_stmt.isNull(_columnIndexOfStillPath)) null else _stmt.getText(_columnIndexOfStillPath),
                        posterPath =
                            if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                        landscapePoster =
                            if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                        tmdbMetadataLoaded =
                            _stmt.getLong(_columnIndexOfTmdbMetadataLoaded).toInt() != 0,
                        cachedAt = _stmt.getLong(_columnIndexOfCachedAt),
                        source =
                            if (_stmt.isNull(_columnIndexOfSource)) null else _stmt.getText(_columnIndexOfSource)
                    )
                )
            }
            // Returning from inside try still runs the finally close before the caller receives
            // the list.
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Loads at most one movies row whose movie_id equals arg and maps its 34 columns into
     * MovieEntity. It returns null when no row matches.
     */
    private fun loadMovieById(p1: Any?): MovieEntity? {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM movies WHERE movie_id = ? LIMIT 1")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // Every index is resolved before step, so a missing column in movies throws even when
            // arg matches nothing.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfMovieId = getColumnIndexOrThrow(_stmt, "movie_id")
            val _columnIndexOfTmdbId = getColumnIndexOrThrow(_stmt, "tmdb_id")
            val _columnIndexOfTraktId = getColumnIndexOrThrow(_stmt, "trakt_id")
            val _columnIndexOfImdbId = getColumnIndexOrThrow(_stmt, "imdb_id")
            val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfOriginalTitle = getColumnIndexOrThrow(_stmt, "original_title")
            val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
            val _columnIndexOfReleaseDate = getColumnIndexOrThrow(_stmt, "release_date")
            val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
            val _columnIndexOfBackdropPath = getColumnIndexOrThrow(_stmt, "backdrop_path")
            val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
            val _columnIndexOfHasRealLandscapePoster = getColumnIndexOrThrow(_stmt, "has_real_landscape_poster")
            val _columnIndexOfLastFanartAttemptAt = getColumnIndexOrThrow(_stmt, "last_fanart_attempt_at")
            val _columnIndexOfLogoPath = getColumnIndexOrThrow(_stmt, "logo_path")
            val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
            val _columnIndexOfPopularity = getColumnIndexOrThrow(_stmt, "popularity")
            // genre_ids, additional_ratings and source_list are copied as raw text, or null, with
            // no parsing here.
            val _columnIndexOfGenreIds = getColumnIndexOrThrow(_stmt, "genre_ids")
            val _columnIndexOfMediaType = getColumnIndexOrThrow(_stmt, "media_type")
            val _columnIndexOfIsAdult = getColumnIndexOrThrow(_stmt, "is_adult")
            val _columnIndexOfOriginalLanguage = getColumnIndexOrThrow(_stmt, "original_language")
            val _columnIndexOfVideoAvailable = getColumnIndexOrThrow(_stmt, "video_available")
            val _columnIndexOfAdditionalRatings = getColumnIndexOrThrow(_stmt, "additional_ratings")
            val _columnIndexOfSourceList = getColumnIndexOrThrow(_stmt, "source_list")
            val _columnIndexOfSeasonNumber = getColumnIndexOrThrow(_stmt, "season_number")
            val _columnIndexOfEpisodeNumber = getColumnIndexOrThrow(_stmt, "episode_number")
            val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
            val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
            val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
            val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
            val _columnIndexOfInWatchlist = getColumnIndexOrThrow(_stmt, "in_watchlist")
            val _columnIndexOfInCollection = getColumnIndexOrThrow(_stmt, "in_collection")
            val _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp")
            // Only the first row is consumed, since LIMIT 1 allows no more. The else path gives
            // null instead of throwing.
            val _result: MovieEntity?
            if (_stmt.step()) {
                // has_real_landscape_poster, is_adult, video_available, in_watchlist and
                // in_collection become true for any non-zero stored integer, so a stored 2 reads
                // as true. title, overview, media_type and watch_status are read with no isNull
                // check.
                _result =
                    MovieEntity(
                        id = _stmt.getLong(_columnIndexOfId).toInt(),
                        movieId =
                            _stmt.getText(_columnIndexOfMovieId),
                        tmdbId =
                            if (_stmt.isNull(_columnIndexOfTmdbId)) null else _stmt.getLong(_columnIndexOfTmdbId).toInt(),
                        traktId =
                            if (_stmt.isNull(_columnIndexOfTraktId)) null else _stmt.getLong(_columnIndexOfTraktId).toInt(),
                        imdbId =
                            if (_stmt.isNull(_columnIndexOfImdbId)) null else _stmt.getText(_columnIndexOfImdbId),
                        title = _stmt.getText(_columnIndexOfTitle),
                        originalTitle =
                            if (_stmt.isNull(_columnIndexOfOriginalTitle)) null else _stmt.getText(_columnIndexOfOriginalTitle),
                        overview =
                            _stmt.getText(_columnIndexOfOverview),
                        releaseDate =
                            if (_stmt.isNull(_columnIndexOfReleaseDate)) null else _stmt.getText(_columnIndexOfReleaseDate),
                        posterPath =
                            if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                        backdropPath =
                            if (_stmt.isNull(_columnIndexOfBackdropPath)) null else _stmt.getText(_columnIndexOfBackdropPath),
                        landscapePoster =
                            if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                        hasRealLandscapePoster =
                            _stmt.getLong(_columnIndexOfHasRealLandscapePoster).toInt() != 0,
                        lastFanartAttemptAt =
                            if (_stmt.isNull(_columnIndexOfLastFanartAttemptAt)) null else _stmt.getLong(_columnIndexOfLastFanartAttemptAt),
                        logoPath =
                            if (_stmt.isNull(_columnIndexOfLogoPath)) null else _stmt.getText(_columnIndexOfLogoPath),
                        rating = _stmt.getDouble(_columnIndexOfRating),
                        voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                        popularity = _stmt.getDouble(_columnIndexOfPopularity),
                        genreIds =
                            if (_stmt.isNull(_columnIndexOfGenreIds)) null else _stmt.getText(_columnIndexOfGenreIds),
                        mediaType =
                            _stmt.getText(_columnIndexOfMediaType),
                        isAdult = _stmt.getLong(_columnIndexOfIsAdult).toInt() != 0,
                        originalLanguage =
                            if (_stmt.isNull(_columnIndexOfOriginalLanguage)) null else _stmt.getText(_columnIndexOfOriginalLanguage),
                        videoAvailable =
                            _stmt.getLong(_columnIndexOfVideoAvailable).toInt() != 0,
                        additionalRatings =
                            if (_stmt.isNull(_columnIndexOfAdditionalRatings)) null else _stmt.getText(_columnIndexOfAdditionalRatings),
                        sourceList =
                            if (_stmt.isNull(_columnIndexOfSourceList)) null else _stmt.getText(_columnIndexOfSourceList),
                        seasonNumber =
                            if (_stmt.isNull(_columnIndexOfSeasonNumber)) null else _stmt.getLong(_columnIndexOfSeasonNumber).toInt(),
                        episodeNumber =
                            if (_stmt.isNull(_columnIndexOfEpisodeNumber)) null else _stmt.getLong(_columnIndexOfEpisodeNumber).toInt(),
                        progress = _stmt.getDouble(_columnIndexOfProgress),
                        watchStatus =
                            _stmt.getText(_columnIndexOfWatchStatus),
                        progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                        playbackId =
                            if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                        inWatchlist = _stmt.getLong(_columnIndexOfInWatchlist).toInt() != 0,
                        inCollection =
                            _stmt.getLong(_columnIndexOfInCollection).toInt() != 0,
                        timestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Runs the same movie_id lookup and mapping as loadMovieById, so kinds 18 and 19 return equal
     * entities for the same arg and database contents.
     */
    private fun loadMovieByMovieId(p1: Any?): MovieEntity? {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM movies WHERE movie_id = ? LIMIT 1")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // Changing a MovieEntity field means updating this mapping together with loadMovieById
            // and loadMovieByImdbId, since each one builds the entity on its own.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfMovieId = getColumnIndexOrThrow(_stmt, "movie_id")
            val _columnIndexOfTmdbId = getColumnIndexOrThrow(_stmt, "tmdb_id")
            val _columnIndexOfTraktId = getColumnIndexOrThrow(_stmt, "trakt_id")
            val _columnIndexOfImdbId = getColumnIndexOrThrow(_stmt, "imdb_id")
            val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfOriginalTitle = getColumnIndexOrThrow(_stmt, "original_title")
            val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
            val _columnIndexOfReleaseDate = getColumnIndexOrThrow(_stmt, "release_date")
            val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
            val _columnIndexOfBackdropPath = getColumnIndexOrThrow(_stmt, "backdrop_path")
            val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
            val _columnIndexOfHasRealLandscapePoster = getColumnIndexOrThrow(_stmt, "has_real_landscape_poster")
            val _columnIndexOfLastFanartAttemptAt = getColumnIndexOrThrow(_stmt, "last_fanart_attempt_at")
            val _columnIndexOfLogoPath = getColumnIndexOrThrow(_stmt, "logo_path")
            val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
            val _columnIndexOfPopularity = getColumnIndexOrThrow(_stmt, "popularity")
            val _columnIndexOfGenreIds = getColumnIndexOrThrow(_stmt, "genre_ids")
            val _columnIndexOfMediaType = getColumnIndexOrThrow(_stmt, "media_type")
            val _columnIndexOfIsAdult = getColumnIndexOrThrow(_stmt, "is_adult")
            val _columnIndexOfOriginalLanguage = getColumnIndexOrThrow(_stmt, "original_language")
            val _columnIndexOfVideoAvailable = getColumnIndexOrThrow(_stmt, "video_available")
            val _columnIndexOfAdditionalRatings = getColumnIndexOrThrow(_stmt, "additional_ratings")
            val _columnIndexOfSourceList = getColumnIndexOrThrow(_stmt, "source_list")
            val _columnIndexOfSeasonNumber = getColumnIndexOrThrow(_stmt, "season_number")
            val _columnIndexOfEpisodeNumber = getColumnIndexOrThrow(_stmt, "episode_number")
            val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
            val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
            val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
            val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
            val _columnIndexOfInWatchlist = getColumnIndexOrThrow(_stmt, "in_watchlist")
            val _columnIndexOfInCollection = getColumnIndexOrThrow(_stmt, "in_collection")
            val _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp")
            val _result: MovieEntity?
            if (_stmt.step()) {
                // id is read as Long and narrowed to Int, while playback_id,
                // last_fanart_attempt_at, progress_updated_at and timestamp stay Long.
                _result =
                    MovieEntity(
                        id = _stmt.getLong(_columnIndexOfId).toInt(),
                        movieId =
                            _stmt.getText(_columnIndexOfMovieId),
                        tmdbId =
                            if (_stmt.isNull(_columnIndexOfTmdbId)) null else _stmt.getLong(_columnIndexOfTmdbId).toInt(),
                        traktId =
                            if (_stmt.isNull(_columnIndexOfTraktId)) null else _stmt.getLong(_columnIndexOfTraktId).toInt(),
                        imdbId =
                            if (_stmt.isNull(_columnIndexOfImdbId)) null else _stmt.getText(_columnIndexOfImdbId),
                        title = _stmt.getText(_columnIndexOfTitle),
                        originalTitle =
                            if (_stmt.isNull(_columnIndexOfOriginalTitle)) null else _stmt.getText(_columnIndexOfOriginalTitle),
                        overview =
                            _stmt.getText(_columnIndexOfOverview),
                        releaseDate =
                            if (_stmt.isNull(_columnIndexOfReleaseDate)) null else _stmt.getText(_columnIndexOfReleaseDate),
                        posterPath =
                            if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                        backdropPath =
                            if (_stmt.isNull(_columnIndexOfBackdropPath)) null else _stmt.getText(_columnIndexOfBackdropPath),
                        landscapePoster =
                            if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                        hasRealLandscapePoster =
                            _stmt.getLong(_columnIndexOfHasRealLandscapePoster).toInt() != 0,
                        lastFanartAttemptAt =
                            if (_stmt.isNull(_columnIndexOfLastFanartAttemptAt)) null else _stmt.getLong(_columnIndexOfLastFanartAttemptAt),
                        logoPath =
                            if (_stmt.isNull(_columnIndexOfLogoPath)) null else _stmt.getText(_columnIndexOfLogoPath),
                        rating = _stmt.getDouble(_columnIndexOfRating),
                        voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                        popularity = _stmt.getDouble(_columnIndexOfPopularity),
                        genreIds =
                            if (_stmt.isNull(_columnIndexOfGenreIds)) null else _stmt.getText(_columnIndexOfGenreIds),
                        mediaType =
                            _stmt.getText(_columnIndexOfMediaType),
                        isAdult = _stmt.getLong(_columnIndexOfIsAdult).toInt() != 0,
                        originalLanguage =
                            if (_stmt.isNull(_columnIndexOfOriginalLanguage)) null else _stmt.getText(_columnIndexOfOriginalLanguage),
                        videoAvailable =
                            _stmt.getLong(_columnIndexOfVideoAvailable).toInt() != 0,
                        additionalRatings =
                            if (_stmt.isNull(_columnIndexOfAdditionalRatings)) null else _stmt.getText(_columnIndexOfAdditionalRatings),
                        sourceList =
                            if (_stmt.isNull(_columnIndexOfSourceList)) null else _stmt.getText(_columnIndexOfSourceList),
                        seasonNumber =
                            if (_stmt.isNull(_columnIndexOfSeasonNumber)) null else _stmt.getLong(_columnIndexOfSeasonNumber).toInt(),
                        episodeNumber =
                            if (_stmt.isNull(_columnIndexOfEpisodeNumber)) null else _stmt.getLong(_columnIndexOfEpisodeNumber).toInt(),
                        progress = _stmt.getDouble(_columnIndexOfProgress),
                        watchStatus =
                            _stmt.getText(_columnIndexOfWatchStatus),
                        progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                        playbackId =
                            if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                        inWatchlist = _stmt.getLong(_columnIndexOfInWatchlist).toInt() != 0,
                        inCollection =
                            _stmt.getLong(_columnIndexOfInCollection).toInt() != 0,
                        timestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Finds at most one movies row by imdb_id. If several rows share an imdb_id, LIMIT 1 without
     * ORDER BY returns one of them with no defined choice.
     */
    private fun loadMovieByImdbId(p1: Any?): MovieEntity? {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM movies WHERE imdb_id = ? LIMIT 1")
        try {
            // The cast to String sits inside try, so a null arg throws here and the finally still
            // closes the prepared statement. There is no NULL-binding path as in the sibling
            // loaders.
            _stmt.bindText(1, arg as String)
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfMovieId = getColumnIndexOrThrow(_stmt, "movie_id")
            val _columnIndexOfTmdbId = getColumnIndexOrThrow(_stmt, "tmdb_id")
            val _columnIndexOfTraktId = getColumnIndexOrThrow(_stmt, "trakt_id")
            val _columnIndexOfImdbId = getColumnIndexOrThrow(_stmt, "imdb_id")
            val _columnIndexOfTitle = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfOriginalTitle = getColumnIndexOrThrow(_stmt, "original_title")
            val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
            val _columnIndexOfReleaseDate = getColumnIndexOrThrow(_stmt, "release_date")
            val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
            val _columnIndexOfBackdropPath = getColumnIndexOrThrow(_stmt, "backdrop_path")
            val _columnIndexOfLandscapePoster = getColumnIndexOrThrow(_stmt, "landscape_poster")
            val _columnIndexOfHasRealLandscapePoster = getColumnIndexOrThrow(_stmt, "has_real_landscape_poster")
            val _columnIndexOfLastFanartAttemptAt = getColumnIndexOrThrow(_stmt, "last_fanart_attempt_at")
            val _columnIndexOfLogoPath = getColumnIndexOrThrow(_stmt, "logo_path")
            val _columnIndexOfRating = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfVoteCount = getColumnIndexOrThrow(_stmt, "vote_count")
            val _columnIndexOfPopularity = getColumnIndexOrThrow(_stmt, "popularity")
            val _columnIndexOfGenreIds = getColumnIndexOrThrow(_stmt, "genre_ids")
            val _columnIndexOfMediaType = getColumnIndexOrThrow(_stmt, "media_type")
            val _columnIndexOfIsAdult = getColumnIndexOrThrow(_stmt, "is_adult")
            val _columnIndexOfOriginalLanguage = getColumnIndexOrThrow(_stmt, "original_language")
            val _columnIndexOfVideoAvailable = getColumnIndexOrThrow(_stmt, "video_available")
            val _columnIndexOfAdditionalRatings = getColumnIndexOrThrow(_stmt, "additional_ratings")
            val _columnIndexOfSourceList = getColumnIndexOrThrow(_stmt, "source_list")
            val _columnIndexOfSeasonNumber = getColumnIndexOrThrow(_stmt, "season_number")
            val _columnIndexOfEpisodeNumber = getColumnIndexOrThrow(_stmt, "episode_number")
            val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
            val _columnIndexOfWatchStatus = getColumnIndexOrThrow(_stmt, "watch_status")
            val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
            val _columnIndexOfPlaybackId = getColumnIndexOrThrow(_stmt, "playback_id")
            val _columnIndexOfInWatchlist = getColumnIndexOrThrow(_stmt, "in_watchlist")
            val _columnIndexOfInCollection = getColumnIndexOrThrow(_stmt, "in_collection")
            val _columnIndexOfTimestamp = getColumnIndexOrThrow(_stmt, "timestamp")
            // The result stays null when step finds no row, so an imdb_id that no row holds gives
            // null rather than an exception.
            val _result: MovieEntity?
            if (_stmt.step()) {
                // The field mapping below matches loadMovieById; only the WHERE column differs.
                _result =
                    MovieEntity(
                        id = _stmt.getLong(_columnIndexOfId).toInt(),
                        movieId =
                            _stmt.getText(_columnIndexOfMovieId),
                        tmdbId =
                            if (_stmt.isNull(_columnIndexOfTmdbId)) null else _stmt.getLong(_columnIndexOfTmdbId).toInt(),
                        traktId =
                            if (_stmt.isNull(_columnIndexOfTraktId)) null else _stmt.getLong(_columnIndexOfTraktId).toInt(),
                        imdbId =
                            if (_stmt.isNull(_columnIndexOfImdbId)) null else _stmt.getText(_columnIndexOfImdbId),
                        title = _stmt.getText(_columnIndexOfTitle),
                        originalTitle =
                            if (_stmt.isNull(_columnIndexOfOriginalTitle)) null else _stmt.getText(_columnIndexOfOriginalTitle),
                        overview =
                            _stmt.getText(_columnIndexOfOverview),
                        releaseDate =
                            if (_stmt.isNull(_columnIndexOfReleaseDate)) null else _stmt.getText(_columnIndexOfReleaseDate),
                        posterPath =
                            if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                        backdropPath =
                            if (_stmt.isNull(_columnIndexOfBackdropPath)) null else _stmt.getText(_columnIndexOfBackdropPath),
                        landscapePoster =
                            if (_stmt.isNull(_columnIndexOfLandscapePoster)) null else _stmt.getText(_columnIndexOfLandscapePoster),
                        hasRealLandscapePoster =
                            _stmt.getLong(_columnIndexOfHasRealLandscapePoster).toInt() != 0,
                        lastFanartAttemptAt =
                            if (_stmt.isNull(_columnIndexOfLastFanartAttemptAt)) null else _stmt.getLong(_columnIndexOfLastFanartAttemptAt),
                        logoPath =
                            if (_stmt.isNull(_columnIndexOfLogoPath)) null else _stmt.getText(_columnIndexOfLogoPath),
                        rating = _stmt.getDouble(_columnIndexOfRating),
                        voteCount = _stmt.getLong(_columnIndexOfVoteCount).toInt(),
                        popularity = _stmt.getDouble(_columnIndexOfPopularity),
                        genreIds =
                            if (_stmt.isNull(_columnIndexOfGenreIds)) null else _stmt.getText(_columnIndexOfGenreIds),
                        mediaType =
                            _stmt.getText(_columnIndexOfMediaType),
                        isAdult = _stmt.getLong(_columnIndexOfIsAdult).toInt() != 0,
                        originalLanguage =
                            if (_stmt.isNull(_columnIndexOfOriginalLanguage)) null else _stmt.getText(_columnIndexOfOriginalLanguage),
                        videoAvailable =
                            _stmt.getLong(_columnIndexOfVideoAvailable).toInt() != 0,
                        additionalRatings =
                            if (_stmt.isNull(_columnIndexOfAdditionalRatings)) null else _stmt.getText(_columnIndexOfAdditionalRatings),
                        sourceList =
                            if (_stmt.isNull(_columnIndexOfSourceList)) null else _stmt.getText(_columnIndexOfSourceList),
                        seasonNumber =
                            if (_stmt.isNull(_columnIndexOfSeasonNumber)) null else _stmt.getLong(_columnIndexOfSeasonNumber).toInt(),
                        episodeNumber =
                            if (_stmt.isNull(_columnIndexOfEpisodeNumber)) null else _stmt.getLong(_columnIndexOfEpisodeNumber).toInt(),
                        progress = _stmt.getDouble(_columnIndexOfProgress),
                        watchStatus =
                            _stmt.getText(_columnIndexOfWatchStatus),
                        progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt),
                        playbackId =
                            if (_stmt.isNull(_columnIndexOfPlaybackId)) null else _stmt.getLong(_columnIndexOfPlaybackId),
                        inWatchlist = _stmt.getLong(_columnIndexOfInWatchlist).toInt() != 0,
                        inCollection =
                            _stmt.getLong(_columnIndexOfInCollection).toInt() != 0,
                        timestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Sets isDismissed to 1 on the notifications row whose id is arg and returns Unit. It does not
     * report whether any row changed, so a missing id passes without notice.
     */
    private fun dismissNotification(p1: Any?) {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("UPDATE notifications SET isDismissed = 1 WHERE id = ?")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // One step executes the UPDATE, and running it again on the same id leaves the row as
            // it was.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Reads the player_state row keyed by content_id arg into PlayerStateEntity, or returns null
     * when no row has that key.
     */
    private fun loadPlayerState(p1: Any?): PlayerStateEntity? {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM player_state WHERE content_id = ? LIMIT 1")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // All 24 columns are resolved by name first. loadLatestStreamedPlayerState keeps an
            // identical list and mapping, which must change along with this one.
            val _columnIndexOfContentId = getColumnIndexOrThrow(_stmt, "content_id")
            val _columnIndexOfTmdbId = getColumnIndexOrThrow(_stmt, "tmdb_id")
            val _columnIndexOfMovieId = getColumnIndexOrThrow(_stmt, "movie_id")
            val _columnIndexOfIsMovie = getColumnIndexOrThrow(_stmt, "is_movie")
            val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfStreamUrl = getColumnIndexOrThrow(_stmt, "stream_url")
            val _columnIndexOfStreamAddonId = getColumnIndexOrThrow(_stmt, "stream_addon_id")
            val _columnIndexOfStreamAddonName = getColumnIndexOrThrow(_stmt, "stream_addon_name")
            val _columnIndexOfStreamIsCached = getColumnIndexOrThrow(_stmt, "stream_is_cached")
            val _columnIndexOfStreamSelectedAt = getColumnIndexOrThrow(_stmt, "stream_selected_at")
            val _columnIndexOfSelectedSubtitleUrl = getColumnIndexOrThrow(_stmt, "selected_subtitle_url")
            val _columnIndexOfSelectedSubtitleAddonId = getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_id")
            val _columnIndexOfSelectedSubtitleAddonName = getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_name")
            val _columnIndexOfSelectedSubtitleLanguage = getColumnIndexOrThrow(_stmt, "selected_subtitle_language")
            val _columnIndexOfSelectedSubtitleLabel = getColumnIndexOrThrow(_stmt, "selected_subtitle_label")
            val _columnIndexOfSelectedAudioTrackId = getColumnIndexOrThrow(_stmt, "selected_audio_track_id")
            val _columnIndexOfSelectedAudioLanguage = getColumnIndexOrThrow(_stmt, "selected_audio_language")
            val _columnIndexOfUpNextTriggeredAt = getColumnIndexOrThrow(_stmt, "up_next_triggered_at")
            val _columnIndexOfUpNextNextContentId = getColumnIndexOrThrow(_stmt, "up_next_next_content_id")
            val _columnIndexOfUpNextDismissedByUser = getColumnIndexOrThrow(_stmt, "up_next_dismissed_by_user")
            val _columnIndexOfMoreLikeThisTriggeredAt = getColumnIndexOrThrow(_stmt, "more_like_this_triggered_at")
            val _columnIndexOfMoreLikeThisSource = getColumnIndexOrThrow(_stmt, "more_like_this_source")
            val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(_stmt, "updated_at")
            // The result is assigned on exactly one of the two paths that follow, so it is never
            // read unset.
            val _result: PlayerStateEntity?
            if (_stmt.step()) {
                // content_id, tmdb_id, stream_selected_at and updated_at are read with no isNull
                // check. movie_id, season, episode, the stream, subtitle and audio fields, and the
                // two triggered-at times map SQL NULL to null. stream_is_cached and
                // up_next_dismissed_by_user become true for any non-zero value.
                _result =
                    PlayerStateEntity(
                        contentId =
                            _stmt.getText(_columnIndexOfContentId),
                        tmdbId = _stmt.getText(_columnIndexOfTmdbId),
                        movieId = if (_stmt.isNull(_columnIndexOfMovieId)) null else _stmt.getText(_columnIndexOfMovieId),
                        isMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt() != 0,
                        season = if (_stmt.isNull(_columnIndexOfSeason)) null else _stmt.getLong(_columnIndexOfSeason).toInt(),
                        episode =
                            if (_stmt.isNull(_columnIndexOfEpisode)) null else _stmt.getLong(_columnIndexOfEpisode).toInt(),
                        streamUrl =
                            if (_stmt.isNull(_columnIndexOfStreamUrl)) null else _stmt.getText(_columnIndexOfStreamUrl),
                        streamAddonId =
                            if (_stmt.isNull(_columnIndexOfStreamAddonId)) null else _stmt.getText(_columnIndexOfStreamAddonId),
                        streamAddonName =
                            if (_stmt.isNull(_columnIndexOfStreamAddonName)) null else _stmt.getText(_columnIndexOfStreamAddonName),
                        streamIsCached =
                            _stmt.getLong(_columnIndexOfStreamIsCached).toInt() != 0,
                        streamSelectedAt = _stmt.getLong(_columnIndexOfStreamSelectedAt),
                        selectedSubtitleUrl =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleUrl)) null else _stmt.getText(_columnIndexOfSelectedSubtitleUrl),
                        selectedSubtitleAddonId =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleAddonId)) null else _stmt.getText(_columnIndexOfSelectedSubtitleAddonId),
                        selectedSubtitleAddonName =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleAddonName)) null else _stmt.getText(_columnIndexOfSelectedSubtitleAddonName),
                        selectedSubtitleLanguage =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleLanguage)) null else _stmt.getText(_columnIndexOfSelectedSubtitleLanguage),
                        selectedSubtitleLabel =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleLabel)) null else _stmt.getText(_columnIndexOfSelectedSubtitleLabel),
                        selectedAudioTrackId =
                            if (_stmt.isNull(_columnIndexOfSelectedAudioTrackId)) null else _stmt.getText(_columnIndexOfSelectedAudioTrackId),
                        selectedAudioLanguage =
                            if (_stmt.isNull(_columnIndexOfSelectedAudioLanguage)) null else _stmt.getText(_columnIndexOfSelectedAudioLanguage),
                        upNextTriggeredAt =
                            if (_stmt.isNull(_columnIndexOfUpNextTriggeredAt)) null else _stmt.getLong(_columnIndexOfUpNextTriggeredAt),
                        upNextNextContentId =
                            if (_stmt.isNull(_columnIndexOfUpNextNextContentId)) null else _stmt.getText(_columnIndexOfUpNextNextContentId),
                        upNextDismissedByUser =
                            _stmt.getLong(_columnIndexOfUpNextDismissedByUser).toInt() != 0,
                        moreLikeThisTriggeredAt =
                            if (_stmt.isNull(_columnIndexOfMoreLikeThisTriggeredAt)) null else _stmt.getLong(_columnIndexOfMoreLikeThisTriggeredAt),
                        moreLikeThisSource =
                            if (_stmt.isNull(_columnIndexOfMoreLikeThisSource)) null else _stmt.getText(_columnIndexOfMoreLikeThisSource),
                        updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Deletes every player_state row whose content_id is arg and returns Unit, so the caller gets
     * no count of removed rows.
     */
    private fun deletePlayerState(p1: Any?) {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("DELETE FROM player_state WHERE content_id = ?")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    /**
     * Chooses, for movie_id arg, the player_state row with the latest updated_at among rows whose
     * stream_url is set.
     */
    private fun loadLatestStreamedPlayerState(p1: Any?): PlayerStateEntity? {
        val _connection = p1 as SQLiteConnection
        // IS NOT NULL drops rows with no URL and != '' drops rows with empty text. With updated_at
        // values of 100 and 250, the 250 row wins. When two rows have the same updated_at, neither
        // is guaranteed to win.
        val _stmt =
            _connection.prepare("\n" +
                "        SELECT * FROM player_state\n" +
                "        WHERE movie_id = ?\n" +
                "          AND stream_url IS NOT NULL\n" +
                "          AND stream_url != ''\n" +
                "        ORDER BY updated_at DESC\n" +
                "        LIMIT 1\n" +
                "        ")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // This is the same 24-column lookup as loadPlayerState, so both stay in step with the
            // player_state schema.
            val _columnIndexOfContentId = getColumnIndexOrThrow(_stmt, "content_id")
            val _columnIndexOfTmdbId = getColumnIndexOrThrow(_stmt, "tmdb_id")
            val _columnIndexOfMovieId = getColumnIndexOrThrow(_stmt, "movie_id")
            val _columnIndexOfIsMovie = getColumnIndexOrThrow(_stmt, "is_movie")
            val _columnIndexOfSeason = getColumnIndexOrThrow(_stmt, "season")
            val _columnIndexOfEpisode = getColumnIndexOrThrow(_stmt, "episode")
            val _columnIndexOfStreamUrl = getColumnIndexOrThrow(_stmt, "stream_url")
            val _columnIndexOfStreamAddonId = getColumnIndexOrThrow(_stmt, "stream_addon_id")
            val _columnIndexOfStreamAddonName = getColumnIndexOrThrow(_stmt, "stream_addon_name")
            val _columnIndexOfStreamIsCached = getColumnIndexOrThrow(_stmt, "stream_is_cached")
            val _columnIndexOfStreamSelectedAt = getColumnIndexOrThrow(_stmt, "stream_selected_at")
            val _columnIndexOfSelectedSubtitleUrl = getColumnIndexOrThrow(_stmt, "selected_subtitle_url")
            val _columnIndexOfSelectedSubtitleAddonId = getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_id")
            val _columnIndexOfSelectedSubtitleAddonName = getColumnIndexOrThrow(_stmt, "selected_subtitle_addon_name")
            val _columnIndexOfSelectedSubtitleLanguage = getColumnIndexOrThrow(_stmt, "selected_subtitle_language")
            val _columnIndexOfSelectedSubtitleLabel = getColumnIndexOrThrow(_stmt, "selected_subtitle_label")
            val _columnIndexOfSelectedAudioTrackId = getColumnIndexOrThrow(_stmt, "selected_audio_track_id")
            val _columnIndexOfSelectedAudioLanguage = getColumnIndexOrThrow(_stmt, "selected_audio_language")
            val _columnIndexOfUpNextTriggeredAt = getColumnIndexOrThrow(_stmt, "up_next_triggered_at")
            val _columnIndexOfUpNextNextContentId = getColumnIndexOrThrow(_stmt, "up_next_next_content_id")
            val _columnIndexOfUpNextDismissedByUser = getColumnIndexOrThrow(_stmt, "up_next_dismissed_by_user")
            val _columnIndexOfMoreLikeThisTriggeredAt = getColumnIndexOrThrow(_stmt, "more_like_this_triggered_at")
            val _columnIndexOfMoreLikeThisSource = getColumnIndexOrThrow(_stmt, "more_like_this_source")
            val _columnIndexOfUpdatedAt = getColumnIndexOrThrow(_stmt, "updated_at")
            val _result: PlayerStateEntity?
            if (_stmt.step()) {
                // The mapping is field-for-field the same as in loadPlayerState, so a row reads
                // identically through either loader.
                _result =
                    PlayerStateEntity(
                        contentId =
                            _stmt.getText(_columnIndexOfContentId),
                        tmdbId = _stmt.getText(_columnIndexOfTmdbId),
                        movieId = if (_stmt.isNull(_columnIndexOfMovieId)) null else _stmt.getText(_columnIndexOfMovieId),
                        isMovie = _stmt.getLong(_columnIndexOfIsMovie).toInt() != 0,
                        season = if (_stmt.isNull(_columnIndexOfSeason)) null else _stmt.getLong(_columnIndexOfSeason).toInt(),
                        episode =
                            if (_stmt.isNull(_columnIndexOfEpisode)) null else _stmt.getLong(_columnIndexOfEpisode).toInt(),
                        streamUrl =
                            if (_stmt.isNull(_columnIndexOfStreamUrl)) null else _stmt.getText(_columnIndexOfStreamUrl),
                        streamAddonId =
                            if (_stmt.isNull(_columnIndexOfStreamAddonId)) null else _stmt.getText(_columnIndexOfStreamAddonId),
                        streamAddonName =
                            if (_stmt.isNull(_columnIndexOfStreamAddonName)) null else _stmt.getText(_columnIndexOfStreamAddonName),
                        streamIsCached =
                            _stmt.getLong(_columnIndexOfStreamIsCached).toInt() != 0,
                        streamSelectedAt = _stmt.getLong(_columnIndexOfStreamSelectedAt),
                        selectedSubtitleUrl =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleUrl)) null else _stmt.getText(_columnIndexOfSelectedSubtitleUrl),
                        selectedSubtitleAddonId =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleAddonId)) null else _stmt.getText(_columnIndexOfSelectedSubtitleAddonId),
                        selectedSubtitleAddonName =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleAddonName)) null else _stmt.getText(_columnIndexOfSelectedSubtitleAddonName),
                        selectedSubtitleLanguage =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleLanguage)) null else _stmt.getText(_columnIndexOfSelectedSubtitleLanguage),
                        selectedSubtitleLabel =
                            if (_stmt.isNull(_columnIndexOfSelectedSubtitleLabel)) null else _stmt.getText(_columnIndexOfSelectedSubtitleLabel),
                        selectedAudioTrackId =
                            if (_stmt.isNull(_columnIndexOfSelectedAudioTrackId)) null else _stmt.getText(_columnIndexOfSelectedAudioTrackId),
                        selectedAudioLanguage =
                            if (_stmt.isNull(_columnIndexOfSelectedAudioLanguage)) null else _stmt.getText(_columnIndexOfSelectedAudioLanguage),
                        upNextTriggeredAt =
                            if (_stmt.isNull(_columnIndexOfUpNextTriggeredAt)) null else _stmt.getLong(_columnIndexOfUpNextTriggeredAt),
                        upNextNextContentId =
                            if (_stmt.isNull(_columnIndexOfUpNextNextContentId)) null else _stmt.getText(_columnIndexOfUpNextNextContentId),
                        upNextDismissedByUser =
                            _stmt.getLong(_columnIndexOfUpNextDismissedByUser).toInt() != 0,
                        moreLikeThisTriggeredAt =
                            if (_stmt.isNull(_columnIndexOfMoreLikeThisTriggeredAt)) null else _stmt.getLong(_columnIndexOfMoreLikeThisTriggeredAt),
                        moreLikeThisSource =
                            if (_stmt.isNull(_columnIndexOfMoreLikeThisSource)) null else _stmt.getText(_columnIndexOfMoreLikeThisSource),
                        updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    )
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Returns the largest season_number among the seasons rows of show arg, or null.
     */
    private fun loadMaxSeasonNumber(p1: Any?): Int? {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT MAX(season_number) FROM seasons WHERE show_tmdb_id = ?")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // An aggregate without GROUP BY yields one row even when nothing matches, so step
            // returns true and MAX over zero rows reads as SQL NULL, which becomes null. For
            // example, seasons 0, 1 and 3 give 3.
            val _result: Int?
            if (_stmt.step()) {
                val _tmp: Int?
                if (_stmt.isNull(0)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(0).toInt()
                }
                _result = _tmp
            } else {
                _result = null
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Maps every seasons row of show arg to SeasonEntity, ordered by season_number ascending, and
     * gives an empty list when there are none.
     */
    private fun loadSeasons(p1: Any?): List<SeasonEntity> {
        val _connection = p1 as SQLiteConnection
        val _stmt =
            _connection.prepare("SELECT * FROM seasons WHERE show_tmdb_id = ? ORDER BY season_number ASC")
        try {
            if (arg == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindText(1, arg)
            }
            // The 27 column indexes are resolved up front; a missing column throws before any row
            // is read.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfShowTmdbId = getColumnIndexOrThrow(_stmt, "show_tmdb_id")
            val _columnIndexOfShowTraktId = getColumnIndexOrThrow(_stmt, "show_trakt_id")
            val _columnIndexOfShowTitle = getColumnIndexOrThrow(_stmt, "show_title")
            val _columnIndexOfSeasonTmdbId = getColumnIndexOrThrow(_stmt, "season_tmdb_id")
            val _columnIndexOfSeasonTraktId = getColumnIndexOrThrow(_stmt, "season_trakt_id")
            val _columnIndexOfSeasonTvdbId = getColumnIndexOrThrow(_stmt, "season_tvdb_id")
            val _columnIndexOfSeasonNumber = getColumnIndexOrThrow(_stmt, "season_number")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "name")
            val _columnIndexOfOverview = getColumnIndexOrThrow(_stmt, "overview")
            val _columnIndexOfAirDate = getColumnIndexOrThrow(_stmt, "air_date")
            val _columnIndexOfAirDateMillis = getColumnIndexOrThrow(_stmt, "air_date_millis")
            val _columnIndexOfTmdbRating = getColumnIndexOrThrow(_stmt, "tmdb_rating")
            val _columnIndexOfTmdbVoteCount = getColumnIndexOrThrow(_stmt, "tmdb_vote_count")
            val _columnIndexOfTraktRating = getColumnIndexOrThrow(_stmt, "trakt_rating")
            val _columnIndexOfTraktVotes = getColumnIndexOrThrow(_stmt, "trakt_votes")
            val _columnIndexOfEpisodeCount = getColumnIndexOrThrow(_stmt, "episode_count")
            val _columnIndexOfAiredEpisodes = getColumnIndexOrThrow(_stmt, "aired_episodes")
            val _columnIndexOfWatchedEpisodes = getColumnIndexOrThrow(_stmt, "watched_episodes")
            val _columnIndexOfProgress = getColumnIndexOrThrow(_stmt, "progress")
            val _columnIndexOfPosterPath = getColumnIndexOrThrow(_stmt, "poster_path")
            val _columnIndexOfNetwork = getColumnIndexOrThrow(_stmt, "network")
            val _columnIndexOfTmdbInternalId = getColumnIndexOrThrow(_stmt, "tmdb_internal_id")
            val _columnIndexOfTmdbMetadataLoaded = getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded")
            val _columnIndexOfEpisodesLoaded = getColumnIndexOrThrow(_stmt, "episodes_loaded")
            val _columnIndexOfCachedAt = getColumnIndexOrThrow(_stmt, "cached_at")
            val _columnIndexOfProgressUpdatedAt = getColumnIndexOrThrow(_stmt, "progress_updated_at")
            // A new list is built on each call and returned as List, so the caller receives it as
            // a read-only view.
            val _result = mutableListOf<SeasonEntity>()
            while (_stmt.step()) {
                // season_number, the counts, ratings, progress and timestamps are read with no
                // null check. The season ids, name, overview, air_date, poster_path, network and
                // tmdb_internal_id map NULL to null. tmdb_metadata_loaded and episodes_loaded
                // become true for any non-zero integer.
                _result.add(
                    SeasonEntity(
                        id = _stmt.getLong(_columnIndexOfId),
                        showTmdbId =
                            _stmt.getText(_columnIndexOfShowTmdbId),
                        showTraktId =
                            if (_stmt.isNull(_columnIndexOfShowTraktId)) null else _stmt.getLong(_columnIndexOfShowTraktId).toInt(),
                        showTitle = _stmt.getText(_columnIndexOfShowTitle),
                        seasonTmdbId =
                            if (_stmt.isNull(_columnIndexOfSeasonTmdbId)) null else _stmt.getLong(_columnIndexOfSeasonTmdbId).toInt(),
                        seasonTraktId =
                            if (_stmt.isNull(_columnIndexOfSeasonTraktId)) null else _stmt.getLong(_columnIndexOfSeasonTraktId).toInt(),
                        seasonTvdbId =
                            if (_stmt.isNull(_columnIndexOfSeasonTvdbId)) null else _stmt.getLong(_columnIndexOfSeasonTvdbId).toInt(),
                        seasonNumber = _stmt.getLong(_columnIndexOfSeasonNumber).toInt(),
                        name = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName),
                        overview =
                            if (_stmt.isNull(_columnIndexOfOverview)) null else _stmt.getText(_columnIndexOfOverview),
                        airDate = if (_stmt.isNull(_columnIndexOfAirDate)) null else _stmt.getText(_columnIndexOfAirDate),
                        airDateMillis = _stmt.getLong(_columnIndexOfAirDateMillis),
                        tmdbRating = _stmt.getDouble(_columnIndexOfTmdbRating),
                        tmdbVoteCount = _stmt.getLong(_columnIndexOfTmdbVoteCount).toInt(),
                        traktRating = _stmt.getDouble(_columnIndexOfTraktRating),
                        traktVotes = _stmt.getLong(_columnIndexOfTraktVotes).toInt(),
                        episodeCount = _stmt.getLong(_columnIndexOfEpisodeCount).toInt(),
                        airedEpisodes = _stmt.getLong(_columnIndexOfAiredEpisodes).toInt(),
                        watchedEpisodes = _stmt.getLong(_columnIndexOfWatchedEpisodes).toInt(),
                        progress = _stmt.getDouble(_columnIndexOfProgress),
                        posterPath =
                            if (_stmt.isNull(_columnIndexOfPosterPath)) null else _stmt.getText(_columnIndexOfPosterPath),
                        network =
                            if (_stmt.isNull(_columnIndexOfNetwork)) null else _stmt.getText(_columnIndexOfNetwork),
                        tmdbInternalId =
                            if (_stmt.isNull(_columnIndexOfTmdbInternalId)) null else _stmt.getText(_columnIndexOfTmdbInternalId),
                        tmdbMetadataLoaded =
                            _stmt.getLong(_columnIndexOfTmdbMetadataLoaded).toInt() != 0,
                        episodesLoaded = _stmt.getLong(_columnIndexOfEpisodesLoaded).toInt() != 0,
                        cachedAt = _stmt.getLong(_columnIndexOfCachedAt),
                        progressUpdatedAt = _stmt.getLong(_columnIndexOfProgressUpdatedAt)
                    )
                )
            }
            // Rows keep SQL order, so seasons stored as 2, 0 and 1 come back as 0, 1, 2, and the
            // first element has the lowest number.
            return _result
        } finally {
            _stmt.close()
        }
    }
}
