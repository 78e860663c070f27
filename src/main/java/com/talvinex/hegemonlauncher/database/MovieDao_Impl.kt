package com.talvinex.hegemonlauncher.database

import C.DispatchLambda
import K.MultiCaseAction
import K.QueryLambda
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talvinex.hegemonlauncher.cache.CacheEntry

/**
 * Room DAO for the `movies` and `movie_details` tables. Reads call performSuspending with
 * isReadOnly = true and inTransaction = false. Single writes call it with false/true, so each
 * write runs inside its own transaction.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class MovieDao_Impl(
  __db: MovieDatabase_Impl,
) : MovieDao() {
  private val __db: RoomDatabase

  private val __insertAdapterOfMovieEntity: EntityInsertAdapter<MovieEntity>

  private val __insertAdapterOfMovieDetailEntity: EntityInsertAdapter<MovieDetailEntity>

  private val __updateAdapterOfMovieEntity: EntityDeleteOrUpdateAdapter<MovieEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfMovieEntity = object : EntityInsertAdapter<MovieEntity>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns a fresh id instead of storing
      // 0. OR IGNORE leaves an existing conflicting row untouched and drops the new one without
      // raising an error.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `movies` (`id`,`movie_id`,`tmdb_id`,`trakt_id`,`imdb_id`,`title`,`original_title`,`overview`,`release_date`,`poster_path`,`backdrop_path`,`landscape_poster`,`has_real_landscape_poster`,`last_fanart_attempt_at`,`logo_path`,`rating`,`vote_count`,`popularity`,`genre_ids`,`media_type`,`is_adult`,`original_language`,`video_available`,`additional_ratings`,`source_list`,`season_number`,`episode_number`,`progress`,`watch_status`,`progress_updated_at`,`playback_id`,`in_watchlist`,`in_collection`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and must follow the column order in createQuery exactly. Adding
      // or reordering a column means changing both places; 34 values are bound here.
      protected override fun bind(statement: SQLiteStatement, entity: MovieEntity) {
        statement.bindLong(1, entity.id.toLong())
        if (entity.movieId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.movieId)
        }
        if (entity.tmdbId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.tmdbId.toLong())
        }
        if (entity.traktId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.traktId.toLong())
        }
        if (entity.imdbId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.imdbId)
        }
        if (entity.title == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.title)
        }
        if (entity.originalTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.originalTitle)
        }
        if (entity.overview == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.overview)
        }
        if (entity.releaseDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.releaseDate)
        }
        if (entity.posterPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.posterPath)
        }
        if (entity.backdropPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.backdropPath)
        }
        if (entity.landscapePoster == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, entity.landscapePoster)
        }
        // Booleans are stored as 1 or 0 in INTEGER columns.
        statement.bindLong(13, (if (entity.hasRealLandscapePoster) 1 else 0).toLong())
        if (entity.lastFanartAttemptAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.lastFanartAttemptAt)
        }
        if (entity.logoPath == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, entity.logoPath)
        }
        // rating, vote_count, popularity, progress, progress_updated_at and timestamp come from
        // non-null properties, so they are always bound and never NULL.
        statement.bindDouble(16, entity.rating)
        statement.bindLong(17, entity.voteCount.toLong())
        statement.bindDouble(18, entity.popularity)
        if (entity.genreIds == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, entity.genreIds)
        }
        if (entity.mediaType == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, entity.mediaType)
        }
        statement.bindLong(21, (if (entity.isAdult) 1 else 0).toLong())
        if (entity.originalLanguage == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, entity.originalLanguage)
        }
        statement.bindLong(23, (if (entity.isVideoAvailable) 1 else 0).toLong())
        if (entity.additionalRatings == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, entity.additionalRatings)
        }
        if (entity.sourceList == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, entity.sourceList)
        }
        if (entity.seasonNumber == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, entity.seasonNumber.toLong())
        }
        if (entity.episodeNumber == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, entity.episodeNumber.toLong())
        }
        statement.bindDouble(28, entity.progress)
        if (entity.watchStatus == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, entity.watchStatus)
        }
        statement.bindLong(30, entity.progressUpdatedAt)
        if (entity.playbackId == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, entity.playbackId)
        }
        statement.bindLong(32, (if (entity.isInWatchlist) 1 else 0).toLong())
        statement.bindLong(33, (if (entity.isInCollection) 1 else 0).toLong())
        statement.bindLong(34, entity.timestamp)
      }
    }
    // OR REPLACE means a detail row that hits a unique constraint deletes the existing row and
    // writes this one in full. Columns left null here overwrite stored values with NULL.
    this.__insertAdapterOfMovieDetailEntity = object : EntityInsertAdapter<MovieDetailEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `movie_details` (`id`,`movie_id`,`genres_json`,`cast_json`,`crew_json`,`director`,`runtime`,`tagline`,`homepage`,`trailer_url`,`budget`,`revenue`,`status`,`is_fully_loaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MovieDetailEntity) {
        statement.bindLong(1, entity.id.toLong())
        // movie_details.movie_id holds movies.id (the integer row id), not the string movie_id.
        // The LEFT JOIN in getUnwatchedMovieFeatures depends on this.
        statement.bindLong(2, entity.movieId)
        if (entity.genresJson == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.genresJson)
        }
        if (entity.castJson == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.castJson)
        }
        if (entity.crewJson == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.crewJson)
        }
        if (entity.director == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.director)
        }
        if (entity.runtime == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, entity.runtime.toLong())
        }
        if (entity.tagline == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.tagline)
        }
        if (entity.homepage == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.homepage)
        }
        if (entity.trailerUrl == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.trailerUrl)
        }
        if (entity.budget == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, entity.budget)
        }
        if (entity.revenue == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, entity.revenue)
        }
        if (entity.status == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, entity.status)
        }
        statement.bindLong(14, (if (entity.isFullyLoaded) 1 else 0).toLong())
      }
    }
    this.__updateAdapterOfMovieEntity = object : EntityDeleteOrUpdateAdapter<MovieEntity>() {
      // OR ABORT fails the statement on a constraint violation. An entity whose id matches no row
      // changes nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `movies` SET `id` = ?,`movie_id` = ?,`tmdb_id` = ?,`trakt_id` = ?,`imdb_id` = ?,`title` = ?,`original_title` = ?,`overview` = ?,`release_date` = ?,`poster_path` = ?,`backdrop_path` = ?,`landscape_poster` = ?,`has_real_landscape_poster` = ?,`last_fanart_attempt_at` = ?,`logo_path` = ?,`rating` = ?,`vote_count` = ?,`popularity` = ?,`genre_ids` = ?,`media_type` = ?,`is_adult` = ?,`original_language` = ?,`video_available` = ?,`additional_ratings` = ?,`source_list` = ?,`season_number` = ?,`episode_number` = ?,`progress` = ?,`watch_status` = ?,`progress_updated_at` = ?,`playback_id` = ?,`in_watchlist` = ?,`in_collection` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MovieEntity) {
        // `id` is also written in SET, but with the same value used in the WHERE clause, so the
        // key does not change.
        statement.bindLong(1, entity.id.toLong())
        if (entity.movieId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, entity.movieId)
        }
        if (entity.tmdbId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.tmdbId.toLong())
        }
        if (entity.traktId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.traktId.toLong())
        }
        if (entity.imdbId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, entity.imdbId)
        }
        if (entity.title == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, entity.title)
        }
        if (entity.originalTitle == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.originalTitle)
        }
        if (entity.overview == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.overview)
        }
        if (entity.releaseDate == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.releaseDate)
        }
        if (entity.posterPath == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.posterPath)
        }
        if (entity.backdropPath == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, entity.backdropPath)
        }
        if (entity.landscapePoster == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, entity.landscapePoster)
        }
        statement.bindLong(13, (if (entity.hasRealLandscapePoster) 1 else 0).toLong())
        if (entity.lastFanartAttemptAt == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, entity.lastFanartAttemptAt)
        }
        if (entity.logoPath == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, entity.logoPath)
        }
        statement.bindDouble(16, entity.rating)
        statement.bindLong(17, entity.voteCount.toLong())
        statement.bindDouble(18, entity.popularity)
        if (entity.genreIds == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, entity.genreIds)
        }
        if (entity.mediaType == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, entity.mediaType)
        }
        statement.bindLong(21, (if (entity.isAdult) 1 else 0).toLong())
        if (entity.originalLanguage == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, entity.originalLanguage)
        }
        statement.bindLong(23, (if (entity.isVideoAvailable) 1 else 0).toLong())
        if (entity.additionalRatings == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, entity.additionalRatings)
        }
        if (entity.sourceList == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, entity.sourceList)
        }
        if (entity.seasonNumber == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, entity.seasonNumber.toLong())
        }
        if (entity.episodeNumber == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, entity.episodeNumber.toLong())
        }
        statement.bindDouble(28, entity.progress)
        if (entity.watchStatus == null) {
          statement.bindNull(29)
        } else {
          statement.bindText(29, entity.watchStatus)
        }
        statement.bindLong(30, entity.progressUpdatedAt)
        if (entity.playbackId == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, entity.playbackId)
        }
        statement.bindLong(32, (if (entity.isInWatchlist) 1 else 0).toLong())
        statement.bindLong(33, (if (entity.isInCollection) 1 else 0).toLong())
        statement.bindLong(34, entity.timestamp)
        // The 35th value is the WHERE `id` = ? key. It sits after the 34 SET values, matching
        // their order in the query.
        statement.bindLong(35, entity.id.toLong())
      }
    }
  }

  /**
   * The whole lambda runs in one transaction, so its reads see one consistent state of both
   * tables.
   */
  public override suspend fun getMovieWithDetail(movieId: String) =
      performInTransactionSuspending(__db, s_2(this, movieId, 2))

  /**
   * Everything the lambda writes commits together or is rolled back together if it throws.
   */
  public override suspend fun insertMovieWithDetail(movie: MovieEntity, detail: MovieDetailEntity?) =
      performInTransactionSuspending(__db, F3.h(this, movie, detail, 10))

  public override suspend fun getMovieByMovieId(movieId: String) =
      performSuspending(__db, true, false, F3.i_2(movieId, 21))

  public override suspend fun getWatchedMovieIds(movieIds: List<String>) = run {
    // The IN list is sized to the input at call time. For example, three ids give "... movie_id IN
    // (?,?,?)". Rows whose watch_status is NULL or any other value are never returned.
    val _stringBuilder: StringBuilder = StringBuilder("SELECT movie_id FROM movies WHERE watch_status = 'WATCHED' AND movie_id IN (")
    // An empty list yields `IN ()`, which SQLite accepts and which matches no rows. Every id
    // becomes a host parameter, so a very large list can exceed SQLite's parameter limit.
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, true, false, m_2(3, _sql, movieIds))
  }

  public override suspend fun getMovieByImdbId(imdbId: String) =
      performSuspending(__db, true, false, F3.i_2(imdbId, 19))

  public override suspend fun getTopRatedMovies(limit: Int) =
      performSuspending(__db, true, false, u_2(limit, 2))

  public override suspend fun getWatchStatus(movieId: String) =
      performSuspending(__db, true, false, F3.i_2(movieId, 20))

  public override suspend fun getIdsByMovieIds(movieIds: List<String>) = run {
    val _stringBuilder: StringBuilder = StringBuilder("SELECT id, movie_id FROM movies WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, true, false, m_2(6, _sql, movieIds))
  }

  public override suspend fun deleteMovieWithDetail(movieId: String) =
      performInTransactionSuspending(__db, s_2(this, movieId, 1))

  public override suspend fun replaceMovies(movies: List<MovieEntity>) =
      performInTransactionSuspending(__db, o_2(this, movies, 1))

  public override suspend fun getMoviesByMovieIds(movieIds: List<String>) = run {
    val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM movies WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, true, false, m_2(0, _sql, movieIds))
  }

  public override suspend fun loadMoviesByMovieIds(movieIds: List<String>) = run {
    val _stringBuilder: StringBuilder = StringBuilder("SELECT * FROM movies WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, true, false, m_2(5, _sql, movieIds))
  }

  public override suspend fun getMoviesByTmdbIdsOrMovieIds(tmdbIds: List<Int>, movieIds: List<String>) = run {
    // Placeholders run in a fixed order: all tmdb ids, then all movie ids. A row that matches
    // either list is returned once.
    val _stringBuilder: StringBuilder = StringBuilder("\n        SELECT * FROM movies \n        WHERE tmdb_id IN (")
    val _inputSize: Int = tmdbIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ")
    _stringBuilder.append("\n")
    _stringBuilder.append("           OR movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").append("\n").append("    ").toString()
    // _inputSize is passed so the movie ids can be bound after the tmdb ids. For example, 2 tmdb
    // ids and 3 movie ids use indexes 1–2 for the tmdb ids and 3–5 for the movie ids.
    performSuspending(__db, true, false, QueryLambda(_sql, tmdbIds, _inputSize, movieIds))
  }

  public override suspend fun getMoviesWithMinRating(minRating: Double) =
      performSuspending(__db, true, false, v_2(minRating))

  public override suspend fun getMoviesBySource(source: String) =
      performSuspending(__db, true, false, F3.i_2(source, 15))

  public override suspend fun getMovieByTitle(title: String) =
      performSuspending(__db, true, false, F3.i_2(title, 17))

  public override suspend fun getAllMovies() =
      performSuspending(__db, true, false, g_2(7))

  public override suspend fun getWatchlistMovies() =
      performSuspending(__db, true, false, g_2(6))

  public override suspend fun getCollectionMovies() =
      performSuspending(__db, true, false, g_2(14))

  public override suspend fun getInProgressMovies() =
      performSuspending(__db, true, false, g_2(10))

  public override suspend fun getMoviesByMediaType(mediaType: String) =
      performSuspending(__db, true, false, F3.i_2(mediaType, 13))

  public override suspend fun getMovieCount() =
      performSuspending(__db, true, false, g_2(12))

  /**
   * Runs through the OR REPLACE adapter, so an existing conflicting detail row is replaced, not
   * kept.
   */
  public override suspend fun insertMovieDetail(detail: MovieDetailEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieDetailEntity.insert(_connection, detail)
      }

  /**
   * Because of OR IGNORE, a conflicting insert writes nothing. Room then returns -1 instead of a
   * row id.
   */
  public override suspend fun insertMovie(movie: MovieEntity): Long =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieEntity.insertAndReturnId(_connection, movie)
      }

  // Runs the default implementation from MovieDao inside a transaction.
  public override suspend fun upsertMovies(movies: ArrayList<MovieEntity>) =
      performInTransactionSuspending(__db) {
        super.upsertMovies(movies)
      }

  public override suspend fun setInCollection(movieIds: List<String>, inCollection: Boolean) = run {
    // The flag is placeholder 1, so the ids occupy indexes 2 through movieIds.size + 1.
    val _stringBuilder: StringBuilder = StringBuilder("UPDATE movies SET in_collection = ? WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, false, true, w_2(_sql, inCollection, movieIds, 1))
  }

  /**
   * The returned ids follow the input order, with -1 for each movie dropped by OR IGNORE. All
   * inserts share one transaction.
   */
  public override suspend fun insertMovies(movies: ArrayList<MovieEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieEntity.insertAndReturnIdsList(_connection, movies)
      }

  /**
   * If the inherited body throws, every write it made so far is rolled back.
   */
  public override suspend fun saveMovies(movies: List<MovieEntity>) =
      performInTransactionSuspending(__db) {
        super.saveMovies(movies)
      }

  public override suspend fun setInWatchlist(movieIds: List<String>, inWatchlist: Boolean) = run {
    val _stringBuilder: StringBuilder = StringBuilder("UPDATE movies SET in_watchlist = ? WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, false, true, w_2(_sql, inWatchlist, movieIds, 0))
  }

  /**
   * Conflicting movies are skipped silently, and no ids are returned to show which ones were
   * skipped.
   */
  public override suspend fun insertAllMovies(movies: List<MovieEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieEntity.insert(_connection, movies)
      }

  public override suspend fun updateLastFanartAttempt(movieId: String, attemptedAt: Long) =
      performSuspending(__db, false, true, p_2(attemptedAt, movieId, 0))

  public override suspend fun updateWatchStatusByTmdbIdsOrMovieIds(
    tmdbIds: List<Int>,
    movieIds: List<String>,
    watchStatus: String,
    updatedAt: Long,
  ) = run {
    // watch_status and progress_updated_at take placeholders 1 and 2. tmdb ids start at 3, and
    // movie ids start at 3 + _inputSize. For example, with 2 tmdb ids the movie ids begin at index
    // 5.
    val _stringBuilder: StringBuilder = StringBuilder("\n        UPDATE movies SET watch_status = ?, progress_updated_at = ? \n        WHERE tmdb_id IN (")
    val _inputSize: Int = tmdbIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ")
    _stringBuilder.append("\n")
    _stringBuilder.append("           OR movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").append("\n").append("    ").toString()
    performSuspending(__db, false, true, k_2(_sql, watchStatus, updatedAt, tmdbIds, _inputSize, movieIds))
  }

  public override suspend fun updateWatchStatus(watchStatus: String, movieIds: List<String>) = run {
    val _stringBuilder: StringBuilder = StringBuilder("UPDATE movies SET watch_status = ? WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, false, true, x_2(_sql, watchStatus, movieIds, 0))
  }

  /**
   * The flow re-runs its query whenever `movies` is invalidated. Changes to `movie_details` alone
   * do not make it emit.
   */
  public override fun getMovieByMovieIdFlow(movieId: String) =
      createFlow(__db, false, arrayOf("movies"), F3.i_2(movieId, 18))

  public override fun observeMoviesBySource(source: String) =
      createFlow(__db, false, arrayOf("movies"), F3.i_2(source, 16))

  public override fun observeWatchStatuses(movieIds: List<String>) = run {
    // The SQL and the id list are fixed when this is called. Watching a different set of ids
    // requires a new flow.
    val _stringBuilder: StringBuilder = StringBuilder("SELECT movie_id, watch_status FROM movies WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    createFlow(__db, false, arrayOf("movies"), m_2(1, _sql, movieIds))
  }

  public override suspend fun getPopularMovies(limit: Int) =
      performSuspending(__db, true, false, u_2(limit, 1))

  public override suspend fun clearAll() =
      performInTransactionSuspending(__db, C.O_2(27, this))

  public override suspend fun updateWatchStatusByMovieId(movieId: String, watchStatus: String) =
      performSuspending(__db, false, true, r_2(1, watchStatus, movieId))

  /**
   * Matches on `id` only. A MovieEntity whose id was never assigned by an insert does not match a
   * stored row.
   */
  public override suspend fun updateMovie(movie: MovieEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMovieEntity.handle(_connection, movie)
      }

  public override suspend fun deleteAllMovies() =
      performSuspending(__db, false, true, g_2(11))

  /**
   * Every entity is updated in one transaction, so an abort on any of them rolls back the updates
   * already applied from this list.
   */
  public override suspend fun updateMovies(movies: ArrayList<MovieEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMovieEntity.handleMultiple(_connection, movies)
      }

  public override suspend fun clearWatchlist() =
      performSuspending(__db, false, true, g_2(13))

  public override suspend fun updatePlaybackId(movieId: String, playbackId: Long?) =
      performSuspending(__db, false, true, DispatchLambda(playbackId, movieId, 22))

  public override suspend fun getMovieWithDetailById(id: Long) =
      performInTransactionSuspending(__db, G.D_2(this, id, 2))

  public override suspend fun saveProgress(
    movieId: String,
    progress: Double,
    watchStatus: String,
    updatedAt: Long,
  ) = performInTransactionSuspending(__db, y_2(this, movieId, progress, watchStatus, updatedAt))

  public override suspend fun clearCollection() =
      performSuspending(__db, false, true, g_2(9))

  public override suspend fun updateProgress(
    movieId: String,
    progress: Double,
    watchStatus: String,
    updatedAt: Long,
  ) = performSuspending(__db, false, true, q_2(progress, watchStatus, updatedAt, movieId))

  public override suspend fun deleteByMovieId(movieId: String) =
      performSuspending(__db, false, true, F3.i_2(movieId, 12))

  public override suspend fun saveEpisodeProgress(
    movieId: String,
    seasonNumber: Int,
    episodeNumber: Int,
    progress: Double,
    watchStatus: String,
    updatedAt: Long,
  ) = performInTransactionSuspending(__db, z_2(this, movieId, seasonNumber, episodeNumber, progress, watchStatus, updatedAt))

  public override suspend fun resetAllProgress() =
      performSuspending(__db, false, true, g_2(8))

  public override suspend fun deleteOlderThan(timestamp: Long) =
      performSuspending(__db, false, true, MultiCaseAction(4, timestamp))

  public override suspend fun updateEpisodeProgress(
    movieId: String,
    seasonNumber: Int,
    episodeNumber: Int,
    progress: Double,
    watchStatus: String,
    updatedAt: Long,
  ) = performSuspending(__db, false, true, t_2(seasonNumber, episodeNumber, progress, watchStatus, updatedAt, movieId))

  public override suspend fun deleteBySource(source: String) =
      performSuspending(__db, false, true, F3.i_2(source, 14))

  public override suspend fun updateLandscapePoster(movieId: String, landscapePoster: String) =
      performSuspending(__db, false, true, r_2(0, landscapePoster, movieId))

  /**
   * Same transaction rule as upsertMovies: the inherited body's writes commit or roll back as one.
   */
  public override suspend fun refreshMovie(movieId: String) =
      performInTransactionSuspending(__db) {
        super.refreshMovie(movieId)
      }

  public override suspend fun upsertMovie(movie: MovieEntity) =
      performInTransactionSuspending(__db) {
        super.upsertMovie(movie)
      }

  public override suspend fun getUnwatchedMovieFeatures(movieIds: List<String>) = run {
    // The LEFT JOIN keeps movies that have no detail row. For those, cast_json and director come
    // back NULL.
    val _stringBuilder: StringBuilder = StringBuilder("\n        SELECT m.movie_id AS movie_id, m.genre_ids AS genre_ids, m.original_language AS original_language,\n               m.release_date AS release_date, m.rating AS rating, m.vote_count AS vote_count,\n               m.popularity AS popularity, d.cast_json AS cast_json, d.director AS director\n        FROM movies m\n        LEFT JOIN movie_details d ON d.movie_id = m.id\n        WHERE m.movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    // Only rows with watch_status exactly 'NOT_STARTED' and is_adult = 0 are returned. A NULL
    // watch_status never matches.
    val _sql: String = _stringBuilder.append(") AND m.watch_status = 'NOT_STARTED' AND m.is_adult = 0").append("\n")
        .append("        ").toString()
    performSuspending(__db, true, false, m_2(4, _sql, movieIds))
  }

  /**
   * The movie and cache writes in the lambda share one transaction, so neither is kept without the
   * other if it throws.
   */
  public override suspend fun upsertMovieWithCache(movie: MovieEntity, cacheEntry: CacheEntry) =
      performInTransactionSuspending(__db, F3.h(this, movie, cacheEntry, 11))

  public override suspend fun getLastFanartAttempts(movieIds: List<String>) = run {
    val _stringBuilder: StringBuilder = StringBuilder("SELECT movie_id, last_fanart_attempt_at FROM movies WHERE movie_id IN (")
    appendPlaceholders(_stringBuilder, movieIds.size)
    val _sql: String = _stringBuilder.append(")").toString()
    performSuspending(__db, true, false, m_2(2, _sql, movieIds))
  }

  public override suspend fun getRecentMovies(limit: Int) =
      performSuspending(__db, true, false, u_2(limit, 0))
}
