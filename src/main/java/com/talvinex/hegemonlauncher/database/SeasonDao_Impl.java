/*
 * Stores and reads rows of the seasons table through Room. Whole-row writes go through one INSERT
 * OR REPLACE adapter, used by upsertSeasons, upsertSeason and the static insertSeasonList, or
 * through one delete-by-id adapter used by deleteSeasons. The other methods run fixed SQL through
 * DaoSql, keyed by show_tmdb_id and, for a single season, by season_number. Both SELECTs map rows
 * with readSeasonEntity, so the column names it looks up must match the table. Apart from
 * insertSeasonList, every method hands its work to DBUtil: the SELECTs run read-only and the
 * writes run in a transaction, and upsertSeasonMetadataPreservingProgress wraps the interface's
 * default body in one transaction.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed access to the seasons table. The table has no local-state column, so updateSeasonState only moves cached_at.
 */
public final class SeasonDao_Impl implements SeasonDao {
  /**
   * Database that each suspending method passes to DBUtil; it is set once in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter built once in the constructor. Its bind method must fill all 27 placeholders in
   * the same order as the column list in createQuery.
   */
  private final EntityInsertAdapter<SeasonEntity> __insertAdapterOfSeasonEntityReplace;
  /**
   * Delete adapter that matches rows by id only; deleteSeasons uses it.
   */
  private final EntityDeleteOrUpdateAdapter<SeasonEntity> __deleteAdapterOfSeasonEntity;

  /**
   * Takes the concrete MovieDatabase_Impl but keeps it as a RoomDatabase. Both adapters are
   * created here, so each DAO instance owns its own pair.
   */
  public SeasonDao_Impl(final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfSeasonEntityReplace = new EntityInsertAdapter<SeasonEntity>() {
      @Override
      protected final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so id 0 binds NULL and id 42 binds 42. A row
        // that conflicts is replaced as a whole, and every listed column is rewritten from the
        // entity, including watched_episodes, progress and progress_updated_at.
        return "INSERT OR REPLACE INTO `seasons` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_title`,`season_tmdb_id`,`season_trakt_id`,`season_tvdb_id`,`season_number`,`name`,`overview`,`air_date`,`air_date_millis`,`tmdb_rating`,`tmdb_vote_count`,`trakt_rating`,`trakt_votes`,`episode_count`,`aired_episodes`,`watched_episodes`,`progress`,`poster_path`,`network`,`tmdb_internal_id`,`tmdb_metadata_loaded`,`episodes_loaded`,`cached_at`,`progress_updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final SeasonEntity entity) {
        // Position 1 feeds the nullif above, so an entity whose id is 0 is written without an
        // explicit id.
        statement.bindLong(1, entity.getId());
        // Nullable reference fields bind NULL explicitly and Integer ids are widened to long.
        // Primitive values at positions 8 and 12 to 20 are always bound, so they are never NULL in
        // rows written here.
        if (entity.getShowTmdbId() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getShowTmdbId()); }
        if (entity.getShowTraktId() == null) { statement.bindNull(3); } else { statement.bindLong(3, entity.getShowTraktId().longValue()); }
        if (entity.getShowTitle() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getShowTitle()); }
        if (entity.getSeasonTmdbId() == null) { statement.bindNull(5); } else { statement.bindLong(5, entity.getSeasonTmdbId().longValue()); }
        if (entity.getSeasonTraktId() == null) { statement.bindNull(6); } else { statement.bindLong(6, entity.getSeasonTraktId().longValue()); }
        if (entity.getSeasonTvdbId() == null) { statement.bindNull(7); } else { statement.bindLong(7, entity.getSeasonTvdbId().longValue()); }
        statement.bindLong(8, entity.getSeasonNumber());
        if (entity.getName() == null) { statement.bindNull(9); } else { statement.bindText(9, entity.getName()); }
        if (entity.getOverview() == null) { statement.bindNull(10); } else { statement.bindText(10, entity.getOverview()); }
        if (entity.getAirDate() == null) { statement.bindNull(11); } else { statement.bindText(11, entity.getAirDate()); }
        statement.bindLong(12, entity.getAirDateMillis());
        statement.bindDouble(13, entity.getTmdbRating());
        statement.bindLong(14, entity.getTmdbVoteCount());
        statement.bindDouble(15, entity.getTraktRating());
        statement.bindLong(16, entity.getTraktVotes());
        statement.bindLong(17, entity.getEpisodeCount());
        statement.bindLong(18, entity.getAiredEpisodes());
        statement.bindLong(19, entity.getWatchedEpisodes());
        statement.bindDouble(20, entity.getProgress());
        if (entity.getPosterPath() == null) { statement.bindNull(21); } else { statement.bindText(21, entity.getPosterPath()); }
        if (entity.getNetwork() == null) { statement.bindNull(22); } else { statement.bindText(22, entity.getNetwork()); }
        if (entity.getTmdbInternalId() == null) { statement.bindNull(23); } else { statement.bindText(23, entity.getTmdbInternalId()); }
        // Booleans are stored as 1 or 0, and readSeasonEntity reads any nonzero value back as
        // true.
        statement.bindLong(24, entity.getTmdbMetadataLoaded() ? 1L : 0L);
        statement.bindLong(25, entity.getEpisodesLoaded() ? 1L : 0L);
        statement.bindLong(26, entity.getCachedAt());
        statement.bindLong(27, entity.getProgressUpdatedAt());
      }
    };
    this.__deleteAdapterOfSeasonEntity = new EntityDeleteOrUpdateAdapter<SeasonEntity>() {
      @Override
      protected final String createQuery() {
        return "DELETE FROM `seasons` WHERE `id` = ?";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final SeasonEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
  }

    /**
     * Builds one SeasonEntity from the current row. Column positions are looked up by name on
     * every call, so the column order of SELECT * does not matter, but a missing column throws.
     * Integer columns are narrowed with (int), so a stored value above Integer.MAX_VALUE would
     * wrap. show_tmdb_id and show_title are read with getText and no isNull check, while the other
     * text columns are checked.
     */
    private static SeasonEntity readSeasonEntity(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _showTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_tmdb_id");
        final int _showTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_trakt_id");
        final int _showTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_title");
        final int _seasonTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season_tmdb_id");
        final int _seasonTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season_trakt_id");
        final int _seasonTvdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season_tvdb_id");
        final int _seasonNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season_number");
        final int _name = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _overview = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overview");
        final int _airDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date");
        final int _airDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date_millis");
        final int _tmdbRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_rating");
        final int _tmdbVoteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_vote_count");
        final int _traktRating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trakt_rating");
        final int _traktVotes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trakt_votes");
        final int _episodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_count");
        final int _airedEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aired_episodes");
        final int _watchedEpisodes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watched_episodes");
        final int _progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _posterPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _network = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "network");
        final int _tmdbInternalId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_internal_id");
        final int _tmdbMetadataLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded");
        final int _episodesLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_loaded");
        final int _cachedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cached_at");
        final int _progressUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress_updated_at");
        // Arguments follow the SeasonEntity constructor's parameter order, which is the same order
        // as the insert column list.
        return new SeasonEntity(
                _stmt.getLong(_id),
                _stmt.getText(_showTmdbId),
                _stmt.isNull(_showTraktId) ? null : Integer.valueOf((int) _stmt.getLong(_showTraktId)),
                _stmt.getText(_showTitle),
                _stmt.isNull(_seasonTmdbId) ? null : Integer.valueOf((int) _stmt.getLong(_seasonTmdbId)),
                _stmt.isNull(_seasonTraktId) ? null : Integer.valueOf((int) _stmt.getLong(_seasonTraktId)),
                _stmt.isNull(_seasonTvdbId) ? null : Integer.valueOf((int) _stmt.getLong(_seasonTvdbId)),
                (int) _stmt.getLong(_seasonNumber),
                _stmt.isNull(_name) ? null : _stmt.getText(_name),
                _stmt.isNull(_overview) ? null : _stmt.getText(_overview),
                _stmt.isNull(_airDate) ? null : _stmt.getText(_airDate),
                _stmt.getLong(_airDateMillis),
                _stmt.getDouble(_tmdbRating),
                (int) _stmt.getLong(_tmdbVoteCount),
                _stmt.getDouble(_traktRating),
                (int) _stmt.getLong(_traktVotes),
                (int) _stmt.getLong(_episodeCount),
                (int) _stmt.getLong(_airedEpisodes),
                (int) _stmt.getLong(_watchedEpisodes),
                _stmt.getDouble(_progress),
                _stmt.isNull(_posterPath) ? null : _stmt.getText(_posterPath),
                _stmt.isNull(_network) ? null : _stmt.getText(_network),
                _stmt.isNull(_tmdbInternalId) ? null : _stmt.getText(_tmdbInternalId),
                _stmt.getLong(_tmdbMetadataLoaded) != 0L,
                _stmt.getLong(_episodesLoaded) != 0L,
                _stmt.getLong(_cachedAt),
                _stmt.getLong(_progressUpdatedAt));
    }

    /**
     * Inserts or replaces every season in the list with the shared adapter inside one write
     * transaction, so if a row fails, none of the list is committed.
     */
    @Override
    public final Object upsertSeasons(final List<SeasonEntity> seasons, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfSeasonEntityReplace.insert(_connection, seasons);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Single-entity form of upsertSeasons, with the same replace and id rules.
     */
    @Override
    public final Object upsertSeason(final SeasonEntity season, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfSeasonEntityReplace.insert(_connection, season);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * contentId is matched against show_tmdb_id, and the results are sorted by season_number
     * ascending, for example seasons 0, 1, 2 in that order. The query runs read-only, without a
     * transaction.
     */
    @Override
    public final Object getSeasonsByContentId(final String contentId, final Continuation<? super List<SeasonEntity>> $completion) {
        final String _sql = "SELECT * FROM seasons WHERE show_tmdb_id = ? ORDER BY season_number ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {contentId}, _stmt -> DaoSql.list(_stmt, SeasonDao_Impl::readSeasonEntity)), $completion);
    }

    /**
     * Changes only episode_count, aired_episodes and cached_at of one season, leaving
     * watched_episodes and progress as they were. The array order episodeCount, updatedAt position
     * aside, must stay episodeCount, airedEpisodes, updatedAt, contentId, seasonNumber to match
     * the placeholders. A season with no row stays absent, because UPDATE creates nothing.
     */
    @Override
    public final Object updateSeasonCounts(final String contentId, final int seasonNumber, final int episodeCount, final int airedEpisodes, final long updatedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE seasons SET episode_count = ?, aired_episodes = ?, cached_at = ? WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {episodeCount, airedEpisodes, updatedAt, contentId, seasonNumber}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs the same statement as updateSeasonTimestamp.
     */
    @Override
    public final Object updateSeasonState(final String contentId, final int seasonNumber, final int state, final long updatedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE seasons SET cached_at = ? WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {updatedAt, contentId, seasonNumber}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object updateSeasonTimestamp(final String contentId, final int seasonNumber, final long cachedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE seasons SET cached_at = ? WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {cachedAt, contentId, seasonNumber}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Touches only progress_updated_at and leaves cached_at unchanged, so the progress time and
     * the cache time move independently.
     */
    @Override
    public final Object updateSeasonProgressTimestamp(final String contentId, final int seasonNumber, final long progressUpdatedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE seasons SET progress_updated_at = ? WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {progressUpdatedAt, contentId, seasonNumber}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Deletes by show and season number rather than by id. The parameter list puts seasonNumber
     * first, but the bound array puts contentId first to match the SQL.
     */
    @Override
    public final Object deleteSeason(final int seasonNumber, final String contentId, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM seasons WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {contentId, seasonNumber}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Binds only each entity's id, so a season is removed even if its other fields differ from the
     * stored row. An entity whose id matches no row removes nothing.
     */
    @Override
    public final Object deleteSeasons(final List<SeasonEntity> seasons, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __deleteAdapterOfSeasonEntity.handleMultiple(_connection, seasons);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Removes every season of one show in a single statement.
     */
    @Override
    public final Object deleteSeasonsByContentId(final String contentId, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM seasons WHERE show_tmdb_id = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {contentId}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs the SeasonDao default body inside performInTransactionSuspending, so every DAO call
     * that body makes commits together or rolls back together.
     */
    @Override
    public final Object upsertSeasonMetadataPreservingProgress(final List<SeasonEntity> seasons, final Continuation<? super Unit> $completion) {
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> SeasonDao.super.upsertSeasonMetadataPreservingProgress(seasons, _cont), $completion);
    }

    /**
     * Uses the same lookup key as updateSeasonCounts. Rows are mapped with readSeasonEntity, and
     * DaoSql.first chooses the result.
     */
    @Override
    public final Object getSeason(final int seasonNumber, final String contentId, final Continuation<? super SeasonEntity> $completion) {
        final String _sql = "SELECT * FROM seasons WHERE show_tmdb_id = ? AND season_number = ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {contentId, seasonNumber}, _stmt -> DaoSql.first(_stmt, SeasonDao_Impl::readSeasonEntity)), $completion);
    }

    /**
     * Unlike the per-season timestamp updates, this one stamps cached_at on every season of the
     * show.
     */
    @Override
    public final Object updateSyncedAt(final String contentId, final long syncedAt, final Continuation<? super Unit> $completion) {
        // seasons has no sync-time column; the sync time is kept in cached_at.
        final String _sql = "UPDATE seasons SET cached_at = ? WHERE show_tmdb_id = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {syncedAt, contentId}); return Unit.INSTANCE; }, $completion);
    }

  /** Static with an explicit DAO argument so code holding a connection can use the private adapter. */
  public static void insertSeasonList(final SeasonDao_Impl dao, final List<SeasonEntity> seasons, final SQLiteConnection connection) {
    // Writes on the caller's connection without going through DBUtil, so it opens no transaction
    // of its own and runs inside whatever the caller has open.
    dao.__insertAdapterOfSeasonEntityReplace.insert(connection, seasons);
  }
}
