/*
 * Stores and reads movie rows and their detail rows in the `movies` and `movie_details` SQLite
 * tables, implementing MovieDao on top of Room's connection helpers. Each public method builds its
 * SQL, expanding variable-length id lists into `?` placeholders with inList, and hands it to read,
 * write or createFlow; these borrow a connection from __db and call query, which prepares, binds,
 * reads and closes one statement. Whole-entity inserts and updates go through three adapters built
 * in init instead, and all of them share the same database handle. Methods marked as transactions
 * wrap MovieDao's own bodies in one transaction, so their nested DAO calls commit or roll back
 * together.
 */
package com.talvinex.hegemonlauncher.database

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow

/**
 * Subclasses MovieDao so that its abstract queries get bodies here, while its concrete multi-step
 * methods can be wrapped in transactions. Every SQL string names columns of `movies` or
 * `movie_details`, and readMovie and readDetail look those columns up by name. A renamed column
 * therefore fails when a row is read, not when this class is built.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class MovieDao_Impl(
  __db: MovieDatabase_Impl,
) : MovieDao() {
  /**
   * The single database handle shared by every read, write, flow and adapter call. It is typed as
   * RoomDatabase although the constructor takes MovieDatabase_Impl.
   */
  private val __db: RoomDatabase

  /**
   * Inserts whole MovieEntity rows with OR IGNORE, so a row that breaks a constraint is skipped
   * and not written.
   */
  private val __insertAdapterOfMovieEntity: EntityInsertAdapter<MovieEntity>

  /**
   * Inserts MovieDetailEntity rows with OR REPLACE, so a constraint clash deletes the stored row
   * before the new one is written.
   */
  private val __insertAdapterOfMovieDetailEntity: EntityInsertAdapter<MovieDetailEntity>

  /**
   * Rewrites every column of an existing `movies` row, using the entity's id to find the row.
   */
  private val __updateAdapterOfMovieEntity: EntityDeleteOrUpdateAdapter<MovieEntity>
  /**
   * Fills the four fields once, before any DAO method can run. Each adapter pairs a fixed SQL
   * string with a bind function whose parameter indexes follow that string's column list.
   */
  init {
    // The constructor parameter has the same name as the field, so `this.` is what selects the
    // field here.
    this.__db = __db
    this.__insertAdapterOfMovieEntity = object : EntityInsertAdapter<MovieEntity>() {
      // The first value passes through nullif, so an entity whose id is 0 is stored with a NULL
      // id, while any other id, for example 42, is written as given. Under OR IGNORE,
      // insertAndReturnId yields -1 for a skipped row.
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `movies` (`id`,`movie_id`,`tmdb_id`,`trakt_id`,`imdb_id`,`title`,`original_title`,`overview`,`release_date`,`poster_path`,`backdrop_path`,`landscape_poster`,`has_real_landscape_poster`,`last_fanart_attempt_at`,`logo_path`,`rating`,`vote_count`,`popularity`,`genre_ids`,`media_type`,`is_adult`,`original_language`,`video_available`,`additional_ratings`,`source_list`,`season_number`,`episode_number`,`progress`,`watch_status`,`progress_updated_at`,`playback_id`,`in_watchlist`,`in_collection`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds all 34 placeholders in the order of the column list above. Nullable fields bind SQL
      // NULL, Booleans bind 1 or 0, and Int fields are widened to Long. Adding a column means
      // adding it here at the matching index.
      protected override fun bind(statement: SQLiteStatement, entity: MovieEntity) {
        // This is the value wrapped in nullif, so an id of 0 is bound here as 0 and turns into
        // NULL inside SQLite.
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
        // Booleans are stored as 1 or 0; readMovie's bool treats any non-zero value as true.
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
        // rating, voteCount and popularity are non-null in the entity, so they are always bound as
        // values and never as NULL.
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
        statement.bindLong(23, (if (entity.videoAvailable) 1 else 0).toLong())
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
        // progressUpdatedAt is always bound. updateProgressRow and updateResumePointRow later
        // compare incoming times against this column.
        statement.bindLong(30, entity.progressUpdatedAt)
        if (entity.playbackId == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, entity.playbackId)
        }
        statement.bindLong(32, (if (entity.inWatchlist) 1 else 0).toLong())
        statement.bindLong(33, (if (entity.inCollection) 1 else 0).toLong())
        // timestamp is what the `ORDER BY timestamp DESC` queries and deleteOlderThan work from.
        statement.bindLong(34, entity.timestamp)
      }
    }
    // The detail adapter binds 14 placeholders. id also goes through nullif, so 0 becomes NULL.
    this.__insertAdapterOfMovieDetailEntity = object : EntityInsertAdapter<MovieDetailEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `movie_details` (`id`,`movie_id`,`genres_json`,`cast_json`,`crew_json`,`director`,`runtime`,`tagline`,`homepage`,`trailer_url`,`budget`,`revenue`,`status`,`is_fully_loaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MovieDetailEntity) {
        statement.bindLong(1, entity.id.toLong())
        // movie_id here is the parent's integer `movies.id`, the same key that the LEFT JOINs
        // below use with `d.movie_id = m.id`.
        statement.bindLong(2, entity.movieId.toLong())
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
        // Stored as 1 or 0 and read back in readDetail as `!= 0L`.
        statement.bindLong(14, (if (entity.isFullyLoaded) 1 else 0).toLong())
      }
    }
    // OR ABORT makes a constraint clash fail the statement. There are 35 placeholders: the 34 SET
    // values, followed by the id in the WHERE clause.
    this.__updateAdapterOfMovieEntity = object : EntityDeleteOrUpdateAdapter<MovieEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `movies` SET `id` = ?,`movie_id` = ?,`tmdb_id` = ?,`trakt_id` = ?,`imdb_id` = ?,`title` = ?,`original_title` = ?,`overview` = ?,`release_date` = ?,`poster_path` = ?,`backdrop_path` = ?,`landscape_poster` = ?,`has_real_landscape_poster` = ?,`last_fanart_attempt_at` = ?,`logo_path` = ?,`rating` = ?,`vote_count` = ?,`popularity` = ?,`genre_ids` = ?,`media_type` = ?,`is_adult` = ?,`original_language` = ?,`video_available` = ?,`additional_ratings` = ?,`source_list` = ?,`season_number` = ?,`episode_number` = ?,`progress` = ?,`watch_status` = ?,`progress_updated_at` = ?,`playback_id` = ?,`in_watchlist` = ?,`in_collection` = ?,`timestamp` = ? WHERE `id` = ?"

      // Binds indexes 1 to 34 the same way as the insert adapter, then binds the id again at 35
      // for the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: MovieEntity) {
        // id is also assigned in SET, but it is bound to the same value as the WHERE key, so the
        // row keeps its id.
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
        statement.bindLong(23, (if (entity.videoAvailable) 1 else 0).toLong())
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
        statement.bindLong(32, (if (entity.inWatchlist) 1 else 0).toLong())
        statement.bindLong(33, (if (entity.inCollection) 1 else 0).toLong())
        statement.bindLong(34, entity.timestamp)
        // This is the WHERE key. An entity whose id matches no row changes nothing and raises no
        // error.
        statement.bindLong(35, entity.id.toLong())
      }
    }
  }

  // ---- helpers: one prepared statement per call, values always bound as parameters ----

  private fun inList(prefix: String, size: Int, suffix: String = ""): String {
    // Builds prefix + placeholders + ")" + suffix. For example, inList("... IN (", 3) gives "...
    // IN (?,?,?)". Passing a suffix that opens a second IN list lets a call be nested, as
    // loadMoviesByTmdbIdPair does.
    val sb = StringBuilder(prefix)
    appendPlaceholders(sb, size)
    return sb.append(")").append(suffix).toString()
  }

  /**
   * Binds values to consecutive indexes starting at start. For example, start 2 with three ids
   * binds indexes 2, 3 and 4, which is how the UPDATE methods place their list after a leading SET
   * value.
   */
  private fun bindTexts(statement: SQLiteStatement, start: Int, values: List<String>) {
    values.forEachIndexed { i, v -> statement.bindText(start + i, v) }
  }

  /**
   * The statement is closed in finally, so it is released even when bind or read throws. read must
   * therefore pull everything it needs out of the statement before returning, because the
   * statement is unusable afterwards.
   */
  private fun <R> query(connection: SQLiteConnection, sql: String, bind: (SQLiteStatement) -> Unit, read: (SQLiteStatement) -> R): R {
    val statement = connection.prepare(sql)
    try {
      bind(statement)
      return read(statement)
    } finally {
      statement.close()
    }
  }

  /**
   * Runs the query on a read-only connection without opening a transaction. The last lambda
   * receives the statement and produces the result.
   */
  private suspend fun <R> read(sql: String, bind: (SQLiteStatement) -> Unit, read: (SQLiteStatement) -> R): R =
      performSuspending(__db, true, false) { _connection -> query(_connection, sql, bind, read) }

  /** Runs one write and returns the number of rows it changed. */
  private suspend fun write(sql: String, bind: (SQLiteStatement) -> Unit): Int =
      performSuspending(__db, false, true) { _connection ->
        query(_connection, sql, bind) { it.step() }
        // Returns SQLite's count of rows changed by the last statement on this connection; the
        // Boolean from step() is ignored. For example, an UPDATE whose WHERE matches two rows
        // returns 2, and one that matches none returns 0.
        getTotalChangedRows(_connection)
      }

  /**
   * Steps through every result row in order. A query that matches nothing gives an empty list,
   * never null.
   */
  private fun readMovies(statement: SQLiteStatement): List<MovieEntity> {
    val result = ArrayList<MovieEntity>()
    while (statement.step()) result.add(readMovie(statement))
    return result
  }

  /**
   * Reads only the first row. If several rows match, for example two rows sharing a movie_id, the
   * rest are ignored.
   */
  private fun readMovieOrNull(statement: SQLiteStatement): MovieEntity? = if (statement.step()) readMovie(statement) else null

  /**
   * Finds each column by name, so `SELECT *` column order does not matter, but a missing column
   * throws. The fields read with `!!` (movie_id, title, overview, media_type, watch_status) throw
   * if the stored value is NULL.
   */
  private fun readMovie(statement: SQLiteStatement): MovieEntity {
    // The column index is looked up again for each field of each row, not cached across rows.
    fun col(name: String) = getColumnIndexOrThrow(statement, name)
    fun text(name: String): String? = col(name).let { if (statement.isNull(it)) null else statement.getText(it) }
    fun int(name: String): Int? = col(name).let { if (statement.isNull(it)) null else statement.getLong(it).toInt() }
    fun long(name: String): Long? = col(name).let { if (statement.isNull(it)) null else statement.getLong(it) }
    // Any non-zero integer reads as true, matching the 1 or 0 that the adapters write.
    fun bool(name: String): Boolean = statement.getLong(col(name)) != 0L
    return MovieEntity(
      id = statement.getLong(col("id")).toInt(),
      movieId = text("movie_id")!!,
      tmdbId = int("tmdb_id"),
      traktId = int("trakt_id"),
      imdbId = text("imdb_id"),
      title = text("title")!!,
      originalTitle = text("original_title"),
      overview = text("overview")!!,
      releaseDate = text("release_date"),
      posterPath = text("poster_path"),
      backdropPath = text("backdrop_path"),
      landscapePoster = text("landscape_poster"),
      hasRealLandscapePoster = bool("has_real_landscape_poster"),
      lastFanartAttemptAt = long("last_fanart_attempt_at"),
      logoPath = text("logo_path"),
      rating = statement.getDouble(col("rating")),
      voteCount = statement.getLong(col("vote_count")).toInt(),
      popularity = statement.getDouble(col("popularity")),
      genreIds = text("genre_ids"),
      mediaType = text("media_type")!!,
      isAdult = bool("is_adult"),
      originalLanguage = text("original_language"),
      videoAvailable = bool("video_available"),
      additionalRatings = text("additional_ratings"),
      sourceList = text("source_list"),
      seasonNumber = int("season_number"),
      episodeNumber = int("episode_number"),
      progress = statement.getDouble(col("progress")),
      watchStatus = text("watch_status")!!,
      progressUpdatedAt = statement.getLong(col("progress_updated_at")),
      playbackId = long("playback_id"),
      inWatchlist = bool("in_watchlist"),
      inCollection = bool("in_collection"),
      timestamp = statement.getLong(col("timestamp")),
    )
  }

  /**
   * Steps the statement itself and returns null when there is no row. Only the first matching
   * detail row is read.
   */
  private fun readDetail(statement: SQLiteStatement): MovieDetailEntity? {
    if (!statement.step()) return null
    fun col(name: String) = getColumnIndexOrThrow(statement, name)
    fun text(name: String): String? = col(name).let { if (statement.isNull(it)) null else statement.getText(it) }
    fun long(name: String): Long? = col(name).let { if (statement.isNull(it)) null else statement.getLong(it) }
    return MovieDetailEntity(
      id = statement.getLong(col("id")).toInt(),
      movieId = statement.getLong(col("movie_id")).toInt(),
      genresJson = text("genres_json"),
      castJson = text("cast_json"),
      crewJson = text("crew_json"),
      director = text("director"),
      runtime = long("runtime")?.toInt(),
      tagline = text("tagline"),
      homepage = text("homepage"),
      trailerUrl = text("trailer_url"),
      budget = long("budget"),
      revenue = long("revenue"),
      status = text("status"),
      isFullyLoaded = statement.getLong(col("is_fully_loaded")) != 0L,
    )
  }

  // ---- reads ----

  public override suspend fun getMovieCache(id: String): MovieEntity? =
      read("SELECT * FROM movies WHERE movie_id = ?", { it.bindText(1, id) }, ::readMovieOrNull)

  /**
   * Runs the same SQL as getMovieCache, so both return the same row for the same movie_id.
   */
  public override suspend fun findMovieById(id: String): MovieEntity? =
      read("SELECT * FROM movies WHERE movie_id = ?", { it.bindText(1, id) }, ::readMovieOrNull)

  /**
   * Returns the integer `id` for a movie_id. This is the key that movie_details.movie_id and
   * findMovieWithDetailsById expect.
   */
  public override suspend fun findMovieRowId(id: String): Int? =
      read("SELECT id FROM movies WHERE movie_id = ?", { it.bindText(1, id) }) {
        // Returns null both when no row matches and when the id column holds NULL.
        if (it.step() && !it.isNull(0)) it.getLong(0).toInt() else null
      }

  /**
   * Returns one row per stored match. Ids with no stored movie are simply absent, and duplicate
   * ids in the input still match each row once. There is no ORDER BY, so the result order does not
   * follow the input list.
   */
  public override suspend fun getFanartAttemptRows(ids: List<String>): List<FanartAttemptRow> =
      read(inList("SELECT movie_id, last_fanart_attempt_at FROM movies WHERE movie_id IN (", ids.size), { bindTexts(it, 1, ids) }) {
        val result = ArrayList<FanartAttemptRow>()
        // last_fanart_attempt_at stays null for rows that have never recorded an attempt.
        while (it.step()) result.add(FanartAttemptRow(it.getText(0), if (it.isNull(1)) null else it.getLong(1)))
        result
      }

  /**
   * Returns the `limit` most popular movies. The LEFT JOIN keeps movies without a detail row, and
   * for those cast_json and director come back NULL.
   */
  public override suspend fun getCandidateRows(limit: Int): List<CandidateSourceRow> =
      read("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.popularity, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id ORDER BY m.popularity DESC LIMIT ?", { it.bindLong(1, limit.toLong()) }, ::readCandidates)

  /**
   * Uses the same column list as getCandidateRows but filters by movie_id and has no ORDER BY or
   * LIMIT, so every matching row is returned.
   */
  public override suspend fun getCandidateRowsByIds(ids: List<String>): List<CandidateSourceRow> =
      read(inList("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.popularity, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id WHERE m.movie_id IN (", ids.size), { bindTexts(it, 1, ids) }, ::readCandidates)

  /**
   * Keeps a row if any one of three conditions holds. For example, a NOT_STARTED movie with
   * progress 0 is still returned if in_watchlist is 1.
   */
  public override suspend fun getTasteSourceRows(): List<TasteSourceRow> =
      read("SELECT m.movie_id, m.genre_ids, m.original_language, m.release_date, m.rating, m.vote_count, m.watch_status, m.progress, m.progress_updated_at, m.in_watchlist, d.cast_json, d.director FROM movies m LEFT JOIN movie_details d ON d.movie_id = m.id WHERE m.watch_status != 'NOT_STARTED' OR m.progress > 0 OR m.in_watchlist = 1", {}) {
        val result = ArrayList<TasteSourceRow>()
        // Reads by position, so indexes 0 to 11 must follow the SELECT list order, from movie_id
        // to director. Reordering the SELECT means reordering these arguments.
        while (it.step()) result.add(TasteSourceRow(it.getText(0), it.textOrNull(1), it.textOrNull(2), it.textOrNull(3),
            it.getDouble(4), it.getLong(5).toInt(), it.textOrNull(6), it.getDouble(7), it.getLong(8), it.getLong(9) != 0L,
            it.textOrNull(10), it.textOrNull(11)))
        result
      }

  /**
   * Reads by position, like the taste rows, with indexes 0 to 8 following the candidate SELECT
   * list from movie_id to director. It is shared by both candidate queries, so their column lists
   * must stay identical.
   */
  private fun readCandidates(statement: SQLiteStatement): List<CandidateSourceRow> {
    val result = ArrayList<CandidateSourceRow>()
    while (statement.step()) result.add(CandidateSourceRow(statement.getText(0), statement.textOrNull(1), statement.textOrNull(2),
        statement.textOrNull(3), statement.getDouble(4), statement.getLong(5).toInt(), statement.getDouble(6),
        statement.textOrNull(7), statement.textOrNull(8)))
    return result
  }

  /**
   * Maps SQL NULL to Kotlin null for the positional readers. Columns read with plain getText are
   * assumed non-null.
   */
  private fun SQLiteStatement.textOrNull(index: Int): String? = if (isNull(index)) null else getText(index)

  /**
   * Filters on the integer `id` column, not on movie_id; loadMoviesByMovieIds is the movie_id
   * counterpart.
   */
  public override suspend fun loadMoviesByIds(ids: List<String>): List<MovieEntity> =
      read(inList("SELECT * FROM movies WHERE id IN (", ids.size), { bindTexts(it, 1, ids) }, ::readMovies)

  /**
   * COUNT(*) always yields one row, so the result is the match count, 0 when none match. The
   * fallback 0 covers a step that returns no row.
   */
  public override suspend fun getMovieRowCount(id: Int): Int =
      read("SELECT COUNT(*) FROM movies WHERE id = ?", { it.bindLong(1, id.toLong()) }) { if (it.step()) it.getLong(0).toInt() else 0 }

  public override suspend fun loadMoviesByMovieIds(ids: List<String>): List<MovieEntity> =
      read(inList("SELECT * FROM movies WHERE movie_id IN (", ids.size), { bindTexts(it, 1, ids) }, ::readMovies)

  /** The id list and SQL are fixed when this is called; the flow re-runs when `movies` changes. */
  public override fun moviesFlowByIds(ids: List<String>): Flow<List<MovieEntity>> {
    // The placeholder count is fixed from ids.size here, and ids is captured by the flow, so later
    // changes to the caller's list are not seen.
    val sql = inList("SELECT * FROM movies WHERE id IN (", ids.size)
    // createFlow runs the query once on collection and again whenever Room reports a change to
    // `movies`. A change only to `movie_details` does not re-run it.
    return createFlow(__db, false, arrayOf("movies")) { _connection -> query(_connection, sql, { bindTexts(it, 1, ids) }, ::readMovies) }
  }

  /**
   * Returns every stored movie, newest timestamp first.
   */
  public override suspend fun getAllMovies(): List<MovieEntity> =
      read("SELECT * FROM movies ORDER BY timestamp DESC", {}, ::readMovies)

  /**
   * Counts all rows, returning 0 for an empty table.
   */
  public override suspend fun getMovieCount(): Int =
      read("SELECT COUNT(*) FROM movies", {}) { if (it.step()) it.getLong(0).toInt() else 0 }

  /**
   * Emits null while no row has this movie_id, and emits again after any write to `movies`, even
   * one that does not touch this row.
   */
  public override fun getMovieFlow(id: String): Flow<MovieEntity?> =
      createFlow(__db, false, arrayOf("movies")) { _connection ->
        query(_connection, "SELECT * FROM movies WHERE movie_id = ?", { it.bindText(1, id) }, ::readMovieOrNull)
      }

  /**
   * Only rows with in_watchlist stored as 1, newest timestamp first.
   */
  public override suspend fun getWatchlistMovies(): List<MovieEntity> =
      read("SELECT * FROM movies WHERE in_watchlist = 1 ORDER BY timestamp DESC", {}, ::readMovies)

  /**
   * Counts rows whose progress is at least the given value. For example, 0.9 counts rows at 0.9 or
   * above, and 0.0 counts every row whose progress is not NULL.
   */
  public override suspend fun getProgressCount(progress: Double): Int =
      read("SELECT COUNT(*) FROM movies WHERE progress >= ?", { it.bindDouble(1, progress) }) { if (it.step()) it.getLong(0).toInt() else 0 }

  /**
   * Emits only the watch_status string of the matching row, null when the row is missing or the
   * column is NULL. It re-runs on every change to `movies`.
   */
  public override fun watchStatusFlow(id: String): Flow<String?> =
      createFlow(__db, false, arrayOf("movies")) { _connection ->
        query(_connection, "SELECT watch_status FROM movies WHERE movie_id = ?", { it.bindText(1, id) }) {
          if (it.step() && !it.isNull(0)) it.getText(0) else null
        }
      }

  /**
   * Binds the lookup value as text against the tmdb_id column and returns the first matching row,
   * or null.
   */
  public override suspend fun getMovieByTmdbId(tmdbId: String): MovieEntity? =
      read("SELECT * FROM movies WHERE tmdb_id = ?", { it.bindText(1, tmdbId) }, ::readMovieOrNull)

  /**
   * Both conditions must hold, so a WATCHED movie that is not in the collection is left out.
   */
  public override suspend fun getWatchedMovies(): List<MovieEntity> =
      read("SELECT * FROM movies WHERE watch_status = 'WATCHED' AND in_collection = 1 ORDER BY timestamp DESC", {}, ::readMovies)

  /**
   * Selects rows whose media_type is exactly 'tv'; the comparison is case-sensitive.
   */
  public override suspend fun getTvMovies(): List<MovieEntity> =
      read("SELECT * FROM movies WHERE media_type = 'tv' ORDER BY timestamp DESC", {}, ::readMovies)

  /**
   * Matches watch_status exactly against the given string, newest timestamp first.
   */
  public override suspend fun getMoviesByStatus(status: String): List<MovieEntity> =
      read("SELECT * FROM movies WHERE watch_status = ? ORDER BY timestamp DESC", { it.bindText(1, status) }, ::readMovies)

  /**
   * Returns at most 20 rows, the ones with the largest timestamp.
   */
  public override suspend fun getRecentMovies(): List<MovieEntity> =
      read("SELECT * FROM movies ORDER BY timestamp DESC LIMIT 20", {}, ::readMovies)

  /**
   * Returns null when no row has this movie_id.
   */
  public override suspend fun getProgressUpdatedAt(id: String): Long? =
      read("SELECT progress_updated_at FROM movies WHERE movie_id = ?", { it.bindText(1, id) }) {
        // A present row with a NULL progress_updated_at also returns null.
        if (it.step() && !it.isNull(0)) it.getLong(0) else null
      }

  /**
   * Matches the tmdb_id column against each string in the list. There is no ORDER BY, so the order
   * is whatever SQLite returns.
   */
  public override suspend fun getMoviesByTmdbIdsSuspend(tmdbIds: List<String>): List<MovieEntity> =
      read(inList("SELECT * FROM movies WHERE tmdb_id IN (", tmdbIds.size), { bindTexts(it, 1, tmdbIds) }, ::readMovies)

  /**
   * Maps movie_ids to integer row ids in one query. Ids that match no row do not appear in the
   * result.
   */
  public override suspend fun findMovieRowIds(movieIds: List<String>): List<MovieRowRef> =
      read(inList("SELECT id, movie_id FROM movies WHERE movie_id IN (", movieIds.size), { bindTexts(it, 1, movieIds) }) {
        val result = ArrayList<MovieRowRef>()
        // Column 0 is the integer id and column 1 is the movie_id, following the SELECT list.
        while (it.step()) result.add(MovieRowRef(it.getLong(0).toInt(), it.getText(1)))
        result
      }

  /** movie_details.movie_id holds movies.id, the integer row id. */
  public override suspend fun findMovieWithDetailsById(movieId: Int): MovieDetailEntity? =
      read("SELECT * FROM movie_details WHERE movie_id = ?", { it.bindLong(1, movieId.toLong()) }, ::readDetail)

  /**
   * Matches every combination of the two lists rather than pairing them by position. For example,
   * tmdbIds [a, b] with mediaTypes [tv] matches a/tv and b/tv.
   */
  public override suspend fun loadMoviesByTmdbIdPair(tmdbIds: List<String>, mediaTypes: List<String>): List<MovieEntity> {
    // The inner inList closes the first list and appends " AND media_type IN (", and the outer one
    // adds the second placeholders and the closing ")". Sizes 2 and 1 give "... tmdb_id IN (?,?)
    // AND media_type IN (?)".
    val sql = inList(inList("SELECT * FROM movies WHERE tmdb_id IN (", tmdbIds.size, " AND media_type IN ("), mediaTypes.size)
    // The media types start right after the tmdb ids. With two tmdb ids they bind from index 3.
    return read(sql, { bindTexts(it, 1, tmdbIds); bindTexts(it, 1 + tmdbIds.size, mediaTypes) }, ::readMovies)
  }

  // ---- inserts / updates through the adapters ----

  /** OR IGNORE: a conflicting insert writes nothing and returns -1. */
  public override suspend fun insertMovieRow(movie: MovieEntity): Long =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieEntity.insertAndReturnId(_connection, movie)
      }

  /** The returned ids follow the input order, with -1 for each movie dropped by OR IGNORE. */
  public override suspend fun insertMovieRows(movies: ArrayList<MovieEntity>): List<Long> =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieEntity.insertAndReturnIdsList(_connection, movies)
      }

  /** The incoming rows win completely: rows with the same movie_id are removed first. */
  public override suspend fun insertOrReplaceMovieRows(movies: List<MovieEntity>): Unit =
      performInTransactionSuspending(__db) {
        // Deleting by movie_id first means a stored row with the same movie_id cannot make the OR
        // IGNORE insert below skip the incoming row.
        deleteMoviesByMovieIds(movies.map { it.movieId })
        // Copied into an ArrayList because insertMovieRows takes that type. Both steps run inside
        // one transaction, so a failure here also undoes the delete.
        insertMovieRows(ArrayList(movies))
        // The block's value is discarded; returning Unit keeps the declared result type.
        Unit
      }

  /** Matches on `id` only. */
  public override suspend fun updateMovieRows(movies: ArrayList<MovieEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMovieEntity.handleMultiple(_connection, movies)
      }

  /**
   * Updates the single row with the entity's id. If no row has that id, nothing changes.
   */
  public override suspend fun updateMovieRow(movie: MovieEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfMovieEntity.handle(_connection, movie)
      }

  /** OR REPLACE: a detail row for the same movie replaces the stored one. */
  public override suspend fun insertMovieDetail(detail: MovieDetailEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfMovieDetailEntity.insert(_connection, detail)
      }

  // ---- writes by query ----

  public override suspend fun updateTimestamp(id: String, timestamp: Long) {
    // The changed-row count from write is dropped; an unknown movie_id changes nothing.
    write("UPDATE movies SET timestamp = ? WHERE movie_id = ?") { it.bindLong(1, timestamp); it.bindText(2, id) }
  }

  public override suspend fun updateAllStatus(status: String) {
    // There is no WHERE clause, so every row in `movies` gets this status.
    write("UPDATE movies SET watch_status = ?") { it.bindText(1, status) }
  }

  public override suspend fun updateWatchStatus(movieId: String, watchStatus: String) {
    // Sets the status of the row with this movie_id only.
    write("UPDATE movies SET watch_status = ? WHERE movie_id = ?") { it.bindText(1, watchStatus); it.bindText(2, movieId) }
  }

  public override suspend fun updateLandscapePoster(movieId: String, landscapePoster: String) {
    // Changes only landscape_poster; has_real_landscape_poster is left as stored.
    write("UPDATE movies SET landscape_poster = ? WHERE movie_id = ?") { it.bindText(1, landscapePoster); it.bindText(2, movieId) }
  }

  /** Only a write at least as new as the stored progress lands; a null status keeps the stored one. */
  public override suspend fun updateProgressRow(id: String, progress: Double, watchStatus: String?, updatedAt: Long): Int =
      write("UPDATE movies SET progress = ?, watch_status = COALESCE(?, watch_status), progress_updated_at = ? WHERE movie_id = ? AND progress_updated_at <= ?") {
        // Index order follows the SQL: progress, status, the new time, movie_id, and the guard
        // time.
        it.bindDouble(1, progress)
        // Binding NULL makes COALESCE fall back to the stored watch_status.
        if (watchStatus == null) it.bindNull(2) else it.bindText(2, watchStatus)
        // updatedAt is bound twice, as the new value here and as the guard at index 5. With a
        // stored time of 1000, an updatedAt of 900 changes nothing and returns 0, while 1000 or
        // later lands and returns 1.
        it.bindLong(3, updatedAt)
        it.bindText(4, id)
        it.bindLong(5, updatedAt)
      }

  public override suspend fun updateResumePointRow(id: String, seasonNumber: Int, episodeNumber: Int, progress: Double, watchStatus: String?, updatedAt: Long): Int =
      write("UPDATE movies SET season_number = ?, episode_number = ?, progress = ?, watch_status = COALESCE(?, watch_status), progress_updated_at = ? WHERE movie_id = ? AND progress_updated_at <= ?") {
        // Uses the same time guard as updateProgressRow. A stale resume point leaves season,
        // episode and progress all untouched and returns 0.
        it.bindLong(1, seasonNumber.toLong())
        it.bindLong(2, episodeNumber.toLong())
        it.bindDouble(3, progress)
        // A null status binds NULL, so COALESCE keeps the stored watch_status.
        if (watchStatus == null) it.bindNull(4) else it.bindText(4, watchStatus)
        it.bindLong(5, updatedAt)
        it.bindText(6, id)
        // The guard uses the same updatedAt as the SET at index 5, so equal times still land.
        it.bindLong(7, updatedAt)
      }

  /** A null timestamp keeps the stored one. */
  public override suspend fun updateLastAccess(id: String, timestamp: Long?) {
    // COALESCE keeps the stored timestamp when NULL is bound, so a null argument leaves the row
    // unchanged.
    write("UPDATE movies SET timestamp = COALESCE(?, timestamp) WHERE movie_id = ?") {
      // A non-null value replaces the timestamp that the recency ordering and deleteOlderThan
      // read.
      if (timestamp == null) it.bindNull(1) else it.bindLong(1, timestamp)
      it.bindText(2, id)
    }
  }

  /** The movies table created by MovieDatabase_Impl has no watched-episode count column, so nothing is stored. */
  public override suspend fun updateWatchedCount(count: Int) {
  }

  public override suspend fun deleteMovieRow(id: String) {
    // Removes only the `movies` row; this statement issues no delete on `movie_details`.
    write("DELETE FROM movies WHERE movie_id = ?") { it.bindText(1, id) }
  }

  public override suspend fun deleteMoviesByMovieIds(movieIds: List<String>) {
    // Returning early means no statement is built or run, so an empty list deletes nothing.
    if (movieIds.isEmpty()) return
    // Removes every row whose movie_id is in the list.
    write(inList("DELETE FROM movies WHERE movie_id IN (", movieIds.size)) { bindTexts(it, 1, movieIds) }
  }

  /**
   * Either condition alone deletes a row. An old row goes even if it is in the watchlist or
   * collection, and a row in neither list with a NULL tmdb_id goes whatever its timestamp. For
   * example, with beforeTime 500, a row at 400 is removed, and so is a row at 900 with no tmdb_id
   * and both flags 0.
   */
  public override suspend fun deleteOlderThan(beforeTime: Long): Int =
      write("DELETE FROM movies WHERE timestamp < ? OR (in_collection = 0 AND in_watchlist = 0 AND tmdb_id IS NULL)") { it.bindLong(1, beforeTime) }

  public override suspend fun deleteExpiredMovies() {
    // Removes only rows whose media_type is exactly 'cache', whatever their age.
    write("DELETE FROM movies WHERE media_type = 'cache'") {}
  }

  public override suspend fun deleteAllMovies() {
    // Empties `movies` entirely; `movie_details` is not touched by this statement.
    write("DELETE FROM movies") {}
  }

  public override suspend fun clearWatchlist() {
    // The WHERE clause limits the write to rows currently in the watchlist; other rows are left
    // alone.
    write("UPDATE movies SET in_watchlist = 0 WHERE in_watchlist = 1") {}
  }

  public override suspend fun clearCollection() {
    // The WHERE clause limits the write to rows currently in the collection; other rows are left
    // alone.
    write("UPDATE movies SET in_collection = 0 WHERE in_collection = 1") {}
  }

  public override suspend fun setInCollection(movieIds: List<String>, isInCollection: Boolean) {
    // Index 1 carries the flag, so the movie_ids bind from index 2 onward.
    write(inList("UPDATE movies SET in_collection = ? WHERE movie_id IN (", movieIds.size)) {
      // The flag is stored as 1 or 0, as the adapters do.
      it.bindLong(1, if (isInCollection) 1L else 0L)
      // Binds the ids from index 2, after the flag at index 1.
      bindTexts(it, 2, movieIds)
    }
  }

  /**
   * Same layout as setInCollection: the flag is at index 1 and the ids follow from index 2.
   */
  public override suspend fun setInWatchlist(movieIds: List<String>, isInWatchlist: Boolean) {
    write(inList("UPDATE movies SET in_watchlist = ? WHERE movie_id IN (", movieIds.size)) {
      it.bindLong(1, if (isInWatchlist) 1L else 0L)
      bindTexts(it, 2, movieIds)
    }
  }

  public override suspend fun updateWatchStatusByIds(status: String, movieIds: List<String>): Int =
      write(inList("UPDATE movies SET watch_status = ? WHERE movie_id IN (", movieIds.size)) {
        // The status takes index 1, ahead of the ids.
        it.bindText(1, status)
        // Binds the ids from index 2, after the status.
        bindTexts(it, 2, movieIds)
      }

  /**
   * Unlike updateProgressRow, there is no progress_updated_at guard here, so the given timestamp
   * overwrites newer stored times.
   */
  public override suspend fun updateWatchStatusByTmdbId(tmdbIds: List<String>, titles: List<String>, status: String, timestamp: Long): Int {
    // Matches every tmdb_id/title combination, not pairs. One tmdb id and two titles give "...
    // tmdb_id IN (?) AND title IN (?,?)".
    val sql = inList(inList("UPDATE movies SET watch_status = ?, progress_updated_at = ? WHERE tmdb_id IN (", tmdbIds.size, " AND title IN ("), titles.size)
    // Index layout: 1 is the status, 2 the time, then the tmdb ids, then the titles. With one tmdb
    // id, the titles start at index 4.
    return write(sql) {
      it.bindText(1, status)
      it.bindLong(2, timestamp)
      bindTexts(it, 3, tmdbIds)
      bindTexts(it, 3 + tmdbIds.size, titles)
    }
  }

  // ---- @Transaction methods run their MovieDao body inside one transaction ----

  public override suspend fun upsertMoviePreservingWatchStatus(movie: MovieEntity, fieldMerger: com.talvinex.hegemonlauncher.cache.MovieEntityMerger?): Long =
      performInTransactionSuspending(__db) { super.upsertMoviePreservingWatchStatus(movie, fieldMerger) }

  /**
   * Runs MovieDao's batch upsert so every row in the list commits or rolls back together.
   */
  public override suspend fun upsertMoviesPreservingWatchStatus(movies: List<MovieEntity>): List<Long> =
      performInTransactionSuspending(__db) { super.upsertMoviesPreservingWatchStatus(movies) }

  /**
   * The movie row and its optional detail row are written in the same transaction, so both commit
   * or neither does.
   */
  public override suspend fun upsertMovieWithDetails(movie: MovieEntity, details: MovieDetailEntity?): Long =
      performInTransactionSuspending(__db) { super.upsertMovieWithDetails(movie, details) }

  /**
   * Reading inside a transaction means the movie and its detail row come from the same state of
   * the database.
   */
  public override suspend fun getMovieWithDetails(movieId: String): Pair<MovieEntity, MovieDetailEntity?>? =
      performInTransactionSuspending(__db) { super.getMovieWithDetails(movieId) }

  /**
   * Runs MovieDao's upsert for the whole list in one transaction.
   */
  public override suspend fun upsertMovies(movies: ArrayList<MovieEntity>) =
      performInTransactionSuspending(__db) { super.upsertMovies(movies) }

  /**
   * Runs MovieDao's replacement logic in one transaction, so other connections never see it half
   * done.
   */
  public override suspend fun replaceMovies(movies: List<MovieEntity>) =
      performInTransactionSuspending(__db) { super.replaceMovies(movies) }
}
