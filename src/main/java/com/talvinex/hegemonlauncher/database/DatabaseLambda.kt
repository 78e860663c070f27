/*
 * Runs one of several small behaviors picked by mode, each using the captured argument as its only
 * parameter. The query modes run against a SQLiteConnection: candidate movies, recently watched
 * ids, one movie's details row, share files for a tmdb id, and trimming envelopes. Other modes
 * test a MatchResult, media server DTOs, a Pair or a Triple against argument, scale an Int offset,
 * or build a vertical slide transition. Each query mode prepares a statement, binds argument to
 * the first placeholder, steps, and closes the statement in finally, so it is closed even when
 * reading throws. Modes without a branch throw IndexOutOfBoundsException.
 */
package com.talvinex.hegemonlauncher.database

import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.mediaserver.embyfamily.BaseItemDto
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexMetadataDto
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

/**
 * Both fields are fixed at construction, so an instance always applies the same mode and argument
 * to whatever it is given.
 */
class DatabaseLambda(
    val argument: Int,
    val mode: Int,
) : Function1<Any?, Any?> {

    /**
     * The input o is cast to the type the chosen mode expects, so passing the wrong type throws
     * ClassCastException before any work is done.
     */
    override fun invoke(o: Any?): Any? {
        when (mode) {
            0 -> {
                val db = o as SQLiteConnection
                // Only unstarted, non-adult movies that are outside the watchlist and have a
                // non-empty poster and genre ids qualify, most popular first, with argument as the
                // row cap. Because of the LEFT JOIN, cast_json and director are null for movies
                // with no details row.
                val cursor = db.prepare(
                    "\n        SELECT m.movie_id AS movie_id, m.genre_ids AS genre_ids, m.original_language AS original_language,\n               m.release_date AS release_date, m.rating AS rating, m.vote_count AS vote_count,\n               m.popularity AS popularity, d.cast_json AS cast_json, d.director AS director\n        FROM movies m\n        LEFT JOIN movie_details d ON d.movie_id = m.id\n        WHERE m.watch_status = 'NOT_STARTED' AND m.in_watchlist = 0 AND m.is_adult = 0\n          AND m.poster_path IS NOT NULL AND m.poster_path != '' AND m.genre_ids IS NOT NULL\n        ORDER BY m.popularity DESC\n        LIMIT ?\n        ",
                )
                try {
                    // Argument is widened to Long to bind the LIMIT placeholder; SQLite treats a
                    // negative limit as no upper bound.
                    val arg = (argument).toLong()
                    cursor.bindLong(1, arg)
                    val destination = ArrayList<CandidateSourceRow>()
                    while (cursor.step()) {
                        // Columns are read by position in SELECT order. movie_id, rating,
                        // vote_count and popularity have no null check, and vote_count is narrowed
                        // to Int.
                        val _tmp =
                            CandidateSourceRow(
                                cursor.getText(0),
                                if (cursor.isNull(1)) null else cursor.getText(1),
                                if (cursor.isNull(2)) null else cursor.getText(2),
                                if (cursor.isNull(3)) null else cursor.getText(3),
                                cursor.getDouble(4),
                                cursor.getLong(5).toInt(),
                                cursor.getDouble(6),
                                if (cursor.isNull(7)) null else cursor.getText(7),
                                if (cursor.isNull(8)) null else cursor.getText(8),
                            )
                        destination.add(_tmp)
                    }
                    // An empty list is returned when no row matches.
                    return destination
                } finally {
                    cursor.close()
                }
            }
            1 -> {
                val db = o as SQLiteConnection
                // Watched movies come most recently updated first, with argument capping the
                // count.
                val cursor = db.prepare(
                    "SELECT movie_id FROM movies WHERE watch_status = 'WATCHED' ORDER BY progress_updated_at DESC LIMIT ?",
                )
                try {
                    val arg = (argument).toLong()
                    cursor.bindLong(1, arg)
                    val destination = ArrayList<String?>()
                    while (cursor.step()) {
                        // Null ids are kept as null entries rather than skipped, so the list size
                        // equals the number of rows read.
                        val _tmp = if (cursor.isNull(0)) null else cursor.getText(0)
                        destination.add(_tmp)
                    }
                    return destination
                } finally {
                    cursor.close()
                }
            }
            2 -> {
                val db = o as SQLiteConnection
                // Argument is the movie_id, and LIMIT 1 means at most one row is read.
                val cursor = db.prepare("SELECT * FROM movie_details WHERE movie_id = ? LIMIT 1")
                try {
                    val arg = (argument).toLong()
                    cursor.bindLong(1, arg)
                    // Indexes are looked up by name once before stepping. getColumnIndexOrThrow
                    // throws if a column is absent, so a schema mismatch fails before any row is
                    // read.
                    val _columnIndexOfId = getColumnIndexOrThrow(cursor, "id")
                    val _columnIndexOfMovieId = getColumnIndexOrThrow(cursor, "movie_id")
                    val _columnIndexOfGenresJson = getColumnIndexOrThrow(cursor, "genres_json")
                    val _columnIndexOfCastJson = getColumnIndexOrThrow(cursor, "cast_json")
                    val _columnIndexOfCrewJson = getColumnIndexOrThrow(cursor, "crew_json")
                    val _columnIndexOfDirector = getColumnIndexOrThrow(cursor, "director")
                    val _columnIndexOfRuntime = getColumnIndexOrThrow(cursor, "runtime")
                    val _columnIndexOfTagline = getColumnIndexOrThrow(cursor, "tagline")
                    val _columnIndexOfHomepage = getColumnIndexOrThrow(cursor, "homepage")
                    val _columnIndexOfTrailerUrl = getColumnIndexOrThrow(cursor, "trailer_url")
                    val _columnIndexOfBudget = getColumnIndexOrThrow(cursor, "budget")
                    val _columnIndexOfRevenue = getColumnIndexOrThrow(cursor, "revenue")
                    val _columnIndexOfStatus = getColumnIndexOrThrow(cursor, "status")
                    val _columnIndexOfIsFullyLoaded = getColumnIndexOrThrow(cursor, "is_fully_loaded")
                    val _result: MovieDetailEntity?
                    if (cursor.step()) {
                        // is_fully_loaded is stored as an integer, and any nonzero value maps to
                        // true.
                        _result = MovieDetailEntity(
                            id = cursor.getLong(_columnIndexOfId).toInt(),
                            movieId = cursor.getLong(_columnIndexOfMovieId).toInt(),
                            genresJson = if (cursor.isNull(_columnIndexOfGenresJson)) null else cursor.getText(_columnIndexOfGenresJson),
                            castJson = if (cursor.isNull(_columnIndexOfCastJson)) null else cursor.getText(_columnIndexOfCastJson),
                            crewJson = if (cursor.isNull(_columnIndexOfCrewJson)) null else cursor.getText(_columnIndexOfCrewJson),
                            director = if (cursor.isNull(_columnIndexOfDirector)) null else cursor.getText(_columnIndexOfDirector),
                            runtime = if (cursor.isNull(_columnIndexOfRuntime)) null else cursor.getLong(_columnIndexOfRuntime).toInt(),
                            tagline = if (cursor.isNull(_columnIndexOfTagline)) null else cursor.getText(_columnIndexOfTagline),
                            homepage = if (cursor.isNull(_columnIndexOfHomepage)) null else cursor.getText(_columnIndexOfHomepage),
                            trailerUrl = if (cursor.isNull(_columnIndexOfTrailerUrl)) null else cursor.getText(_columnIndexOfTrailerUrl),
                            budget = if (cursor.isNull(_columnIndexOfBudget)) null else cursor.getLong(_columnIndexOfBudget),
                            revenue = if (cursor.isNull(_columnIndexOfRevenue)) null else cursor.getLong(_columnIndexOfRevenue),
                            status = if (cursor.isNull(_columnIndexOfStatus)) null else cursor.getText(_columnIndexOfStatus),
                            isFullyLoaded = cursor.getLong(_columnIndexOfIsFullyLoaded).toInt() != 0,
                        )
                    } else {
                        _result = null
                    }
                    return _result
                } finally {
                    cursor.close()
                }
            }
            3 -> {
                val db = o as SQLiteConnection
                // All share files of kind MOVIE with this tmdbId are returned, in whatever order
                // SQLite yields them.
                val cursor = db.prepare("SELECT * FROM share_files WHERE tmdbId = ? AND kind = 'MOVIE'")
                try {
                    val arg = (argument).toLong()
                    cursor.bindLong(1, arg)
                    val _columnIndexOfConnectionId = getColumnIndexOrThrow(cursor, "connectionId")
                    val _columnIndexOfPath = getColumnIndexOrThrow(cursor, "path")
                    val _columnIndexOfName = getColumnIndexOrThrow(cursor, "name")
                    val _columnIndexOfSize = getColumnIndexOrThrow(cursor, "size")
                    val _columnIndexOfModified = getColumnIndexOrThrow(cursor, "modified")
                    val _columnIndexOfKind = getColumnIndexOrThrow(cursor, "kind")
                    val _columnIndexOfTmdbId = getColumnIndexOrThrow(cursor, "tmdbId")
                    val _columnIndexOfSeason = getColumnIndexOrThrow(cursor, "season")
                    val _columnIndexOfEpisode = getColumnIndexOrThrow(cursor, "episode")
                    val _columnIndexOfEpisodeEnd = getColumnIndexOrThrow(cursor, "episodeEnd")
                    val _columnIndexOfTitle = getColumnIndexOrThrow(cursor, "title")
                    val _columnIndexOfYear = getColumnIndexOrThrow(cursor, "year")
                    val _columnIndexOfHeight = getColumnIndexOrThrow(cursor, "height")
                    val _columnIndexOfManual = getColumnIndexOrThrow(cursor, "manual")
                    val _columnIndexOfScannedAt = getColumnIndexOrThrow(cursor, "scannedAt")
                    val destination = ArrayList<ShareFileEntity>()
                    while (cursor.step()) {
                        // Every column is read as non-null here, and manual is true for any
                        // nonzero stored value.
                        val item =
                            ShareFileEntity(
                                connectionId = cursor.getText(_columnIndexOfConnectionId),
                                path = cursor.getText(_columnIndexOfPath),
                                name = cursor.getText(_columnIndexOfName),
                                size = cursor.getLong(_columnIndexOfSize),
                                modified = cursor.getLong(_columnIndexOfModified),
                                kind = cursor.getText(_columnIndexOfKind),
                                tmdbId = cursor.getLong(_columnIndexOfTmdbId).toInt(),
                                season = cursor.getLong(_columnIndexOfSeason).toInt(),
                                episode = cursor.getLong(_columnIndexOfEpisode).toInt(),
                                episodeEnd = cursor.getLong(_columnIndexOfEpisodeEnd).toInt(),
                                title = cursor.getText(_columnIndexOfTitle),
                                year = cursor.getLong(_columnIndexOfYear).toInt(),
                                height = cursor.getLong(_columnIndexOfHeight).toInt(),
                                manual = cursor.getLong(_columnIndexOfManual).toInt() != 0,
                                scannedAt = cursor.getLong(_columnIndexOfScannedAt),
                            )
                        destination.add(item)
                    }
                    return destination
                } finally {
                    cursor.close()
                }
            }
            4 -> {
                // True only when range.first is in [1, argument). For example, with argument 5, values 1
                // through 4 pass and 0 and 5 fail.
                val match = o as MatchResult
                val start = match.range.first
                return 1 <= start && start < argument
            }
            5 -> {
                val dto = o as BaseItemDto
                // The provider id is compared with argument rendered in decimal. Argument 603
                // matches only the exact string "603", so "0603" fails, and a null provider id
                // never matches.
                return dto.getProviderId("Tmdb") == argument.toString()
            }
            6 -> {
                val dto = o as PlexMetadataDto
                // The same exact string match applies to the tmdb guid found on the Plex item.
                return dto.findGuidByScheme("tmdb") == argument.toString()
            }
            7 -> {
                val db = o as SQLiteConnection
                // Removes the oldest envelopes that are not our own.
                val cursor = db.prepare("DELETE FROM mailbox_envelopes WHERE idHex IN (SELECT idHex FROM mailbox_envelopes WHERE mine = 0 ORDER BY addedAtMillis ASC LIMIT ?)")
                try {
                    // Argument caps how many of the oldest envelopes not marked mine are deleted.
                    // The subquery picks their idHex values, and the outer DELETE removes every
                    // row with those ids.
                    cursor.bindLong(1, (argument).toLong())
                    // One step executes the delete, since the statement returns no rows.
                    cursor.step()
                } finally {
                    cursor.close()
                }
                // Unit is returned because this mode exists only for its side effect.
                return Unit
            }
            8 -> {
                // Integer division truncates toward zero. With o=100 and argument=2 the result is
                // 40, and with o=-7 and argument=1 it is -1, not -2.
                return (o as Int) * argument / 5
            }
            9 -> {
                // This is the negated eighth. With o=80 and argument=1 the result is -10.
                return -argument * (o as Int) / 8
            }
            10 -> {
                // The cast only checks the receiver type, and the scope is not used further.
                o as AnimatedContentTransitionScope<*>
                // With argument 1, content enters from one full height below and leaves upward.
                // With argument -1 both directions flip. The 160 ms fades finish before the 260 ms
                // slides.
                val slideIn = slideInVertically(tween(durationMillis = 260)) { fullHeight -> fullHeight * argument }
                val enter = slideIn + fadeIn(tween(durationMillis = 160))
                val slideOut = slideOutVertically(tween(durationMillis = 260)) { fullHeight -> -argument * fullHeight }
                val exit = slideOut + fadeOut(tween(durationMillis = 160))
                return enter togetherWith exit
            }
            11 -> {
                // Argument 1 leaves o unchanged and -1 mirrors it.
                return (o as Int) * argument
            }
            12 -> {
                // The sign is opposite to mode 11, so o=50 with argument 1 gives -50.
                return -argument * (o as Int)
            }
            // Case 13 of the merged class is the PersonDetailScreen composable's dispose effect,
            // which lives with that composable.
            14 -> {
                // Expects a Pair of a String and a Number. It passes when count is within
                // 1..argument and name is not blank. For example, with argument 3, counts 1,
                // 2 and 3 pass.
                val (first, second) = o as Pair<*, *>
                // A non-String first or non-Number second throws ClassCastException. toInt
                // truncates, so a count of 2.9 is checked as 2.
                val name = first as String
                val count = (second as Number).toInt()
                return 1 <= count && count <= argument && !name.isBlank()
            }
            15 -> {
                val triple = o as Triple<*, *, *>
                // Only the first element is compared. A first of 3.7 truncates to 3 and matches
                // argument 3.
                return (triple.first as Number).toInt() == argument
            }
            16 -> {
                // With o=80 and argument=1 the result is 10, truncated toward zero like mode 8.
                return (o as Int) * argument / 8
            }
            17 -> {
                // With o=25 and argument=1 the result is -2, because -25/10 truncates toward zero.
                return -argument * (o as Int) / 10
            }
            // Case 18 (a spotlight focusedItemIndex reducer) needs a SpotlightState field that
            // the state does not have.
            else -> {
                // The message reports argument, not the unmatched mode.
                throw IndexOutOfBoundsException("Collection doesn't contain element at index $argument.")
            }
        }
    }
}
