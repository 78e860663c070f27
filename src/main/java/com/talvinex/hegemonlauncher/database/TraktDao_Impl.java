/*
 * Implements TraktDao through Room over two SQLite tables. trakt_sync_state holds per-category
 * activity timestamps, counters and sync flags, and getSyncState looks it up at id 1.
 * trakt_last_activities holds activity snapshots with their raw payload and hash, read back in
 * inserted_at order. The two insert adapters built in the constructor turn entities into bound
 * INSERT statements, and readSyncState and readLastActivities turn result rows back into entities,
 * so the column list, the bind indices and the constructor arguments must stay aligned in all four
 * places. Each overridden DAO method hands its work to Room's DBUtil, which supplies the
 * connection, while the static helpers at the end reuse the private adapters on a connection the
 * caller already holds.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room-backed access to trakt_sync_state and trakt_last_activities. Reads are read-only; each
 * write runs in its own transaction.
 */
public final class TraktDao_Impl implements TraktDao {
  /**
   * The Room database that every DBUtil call in this class runs against; the constructor takes the
   * MovieDatabase_Impl and keeps it as a RoomDatabase.
   */
  private final RoomDatabase __db;

  /**
   * Adapter for trakt_sync_state. With INSERT OR REPLACE, a row that conflicts on a key is deleted
   * and the new one is inserted, so an existing state row is overwritten in full rather than
   * merged.
   */
  private final EntityInsertAdapter<TraktSyncStateEntity> __insertAdapterOfTraktSyncStateEntity;

  /**
   * Adapter for trakt_last_activities; unlike the sync-state adapter it aborts on conflict instead
   * of replacing.
   */
  private final EntityInsertAdapter<TraktLastActivitiesEntity> __insertAdapterOfTraktLastActivitiesEntity;

  public TraktDao_Impl(final MovieDatabase_Impl __db) {
    this.__db = __db;
    // Both adapters are built once per DAO instance and reused by every insert that goes through
    // it.
    this.__insertAdapterOfTraktSyncStateEntity = new EntityInsertAdapter<TraktSyncStateEntity>() {
      @Override
      protected final String createQuery() {
        // The 43 listed columns and the 43 placeholders map by position onto bind indices 1 to 43
        // below; adding or reordering a column means changing this list, the placeholder count,
        // every later index in bind, and readSyncState.
        return "INSERT OR REPLACE INTO `trakt_sync_state` (`id`,`movies_watched_at`,`movies_paused_at`,`movies_collected_at`,`movies_rated_at`,`movies_watchlisted_at`,`movies_recommendations_at`,`movies_hidden_at`,`episodes_watched_at`,`episodes_paused_at`,`episodes_collected_at`,`episodes_rated_at`,`episodes_watchlisted_at`,`shows_rated_at`,`shows_watchlisted_at`,`shows_recommendations_at`,`shows_hidden_at`,`seasons_rated_at`,`seasons_watchlisted_at`,`seasons_hidden_at`,`lists_updated_at`,`lists_liked_at`,`watchlist_updated_at`,`recommendations_updated_at`,`comments_liked_at`,`account_settings_at`,`last_full_sync_at`,`last_sync_at`,`last_activities_hash`,`full_sync_required`,`sync_version`,`all_activities_at`,`last_watched_episode_id`,`last_watched_episode_timestamp`,`watched_episodes_count`,`last_watched_movie_id`,`last_watched_movie_timestamp`,`watched_movies_count`,`last_watched_show_id`,`last_watched_show_timestamp`,`watched_shows_count`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final TraktSyncStateEntity entity) {
        // id is bound as a number at index 1. The text columns from index 2 to 26 bind SQL NULL
        // when the getter returns null, so the literal string null is never stored.
        statement.bindLong(1, entity.getId());
        // Every nullable text column follows this same pattern: null binds NULL, and anything
        // else, including an empty string, binds as text unchanged.
        if (entity.getMoviesWatchedAt() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getMoviesWatchedAt()); }
        if (entity.getMoviesPausedAt() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getMoviesPausedAt()); }
        if (entity.getMoviesCollectedAt() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getMoviesCollectedAt()); }
        if (entity.getMoviesRatedAt() == null) { statement.bindNull(5); } else { statement.bindText(5, entity.getMoviesRatedAt()); }
        if (entity.getMoviesWatchlistedAt() == null) { statement.bindNull(6); } else { statement.bindText(6, entity.getMoviesWatchlistedAt()); }
        if (entity.getMoviesRecommendationsAt() == null) { statement.bindNull(7); } else { statement.bindText(7, entity.getMoviesRecommendationsAt()); }
        if (entity.getMoviesHiddenAt() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getMoviesHiddenAt()); }
        if (entity.getEpisodesWatchedAt() == null) { statement.bindNull(9); } else { statement.bindText(9, entity.getEpisodesWatchedAt()); }
        if (entity.getEpisodesPausedAt() == null) { statement.bindNull(10); } else { statement.bindText(10, entity.getEpisodesPausedAt()); }
        if (entity.getEpisodesCollectedAt() == null) { statement.bindNull(11); } else { statement.bindText(11, entity.getEpisodesCollectedAt()); }
        if (entity.getEpisodesRatedAt() == null) { statement.bindNull(12); } else { statement.bindText(12, entity.getEpisodesRatedAt()); }
        if (entity.getEpisodesWatchlistedAt() == null) { statement.bindNull(13); } else { statement.bindText(13, entity.getEpisodesWatchlistedAt()); }
        if (entity.getShowsRatedAt() == null) { statement.bindNull(14); } else { statement.bindText(14, entity.getShowsRatedAt()); }
        if (entity.getShowsWatchlistedAt() == null) { statement.bindNull(15); } else { statement.bindText(15, entity.getShowsWatchlistedAt()); }
        if (entity.getShowsRecommendationsAt() == null) { statement.bindNull(16); } else { statement.bindText(16, entity.getShowsRecommendationsAt()); }
        if (entity.getShowsHiddenAt() == null) { statement.bindNull(17); } else { statement.bindText(17, entity.getShowsHiddenAt()); }
        if (entity.getSeasonsRatedAt() == null) { statement.bindNull(18); } else { statement.bindText(18, entity.getSeasonsRatedAt()); }
        if (entity.getSeasonsWatchlistedAt() == null) { statement.bindNull(19); } else { statement.bindText(19, entity.getSeasonsWatchlistedAt()); }
        if (entity.getSeasonsHiddenAt() == null) { statement.bindNull(20); } else { statement.bindText(20, entity.getSeasonsHiddenAt()); }
        if (entity.getListsUpdatedAt() == null) { statement.bindNull(21); } else { statement.bindText(21, entity.getListsUpdatedAt()); }
        if (entity.getListsLikedAt() == null) { statement.bindNull(22); } else { statement.bindText(22, entity.getListsLikedAt()); }
        if (entity.getWatchlistUpdatedAt() == null) { statement.bindNull(23); } else { statement.bindText(23, entity.getWatchlistUpdatedAt()); }
        if (entity.getRecommendationsUpdatedAt() == null) { statement.bindNull(24); } else { statement.bindText(24, entity.getRecommendationsUpdatedAt()); }
        if (entity.getCommentsLikedAt() == null) { statement.bindNull(25); } else { statement.bindText(25, entity.getCommentsLikedAt()); }
        if (entity.getAccountSettingsAt() == null) { statement.bindNull(26); } else { statement.bindText(26, entity.getAccountSettingsAt()); }
        // last_full_sync_at and last_sync_at come from primitive longs, so they always get a value
        // and are never NULL.
        statement.bindLong(27, entity.getLastFullSyncAt());
        statement.bindLong(28, entity.getLastSyncAt());
        if (entity.getLastActivitiesHash() == null) { statement.bindNull(29); } else { statement.bindText(29, entity.getLastActivitiesHash()); }
        // The boolean is stored as 1 or 0, and readSyncState turns any nonzero value back into
        // true.
        statement.bindLong(30, entity.getFullSyncRequired() ? 1L : 0L);
        // sync_version is an int widened to long for binding, and readSyncState narrows it back
        // with an int cast.
        statement.bindLong(31, entity.getSyncVersion());
        // all_activities_at and the last-watched ids and timestamps at indices 32 to 40 are bound
        // as text, including the timestamp columns.
        if (entity.getAllActivitiesAt() == null) { statement.bindNull(32); } else { statement.bindText(32, entity.getAllActivitiesAt()); }
        if (entity.getLastWatchedEpisodeId() == null) { statement.bindNull(33); } else { statement.bindText(33, entity.getLastWatchedEpisodeId()); }
        if (entity.getLastWatchedEpisodeTimestamp() == null) { statement.bindNull(34); } else { statement.bindText(34, entity.getLastWatchedEpisodeTimestamp()); }
        // The three watched counts at indices 35, 38 and 41 are ints bound as longs and are never
        // NULL.
        statement.bindLong(35, entity.getWatchedEpisodesCount());
        if (entity.getLastWatchedMovieId() == null) { statement.bindNull(36); } else { statement.bindText(36, entity.getLastWatchedMovieId()); }
        if (entity.getLastWatchedMovieTimestamp() == null) { statement.bindNull(37); } else { statement.bindText(37, entity.getLastWatchedMovieTimestamp()); }
        statement.bindLong(38, entity.getWatchedMoviesCount());
        if (entity.getLastWatchedShowId() == null) { statement.bindNull(39); } else { statement.bindText(39, entity.getLastWatchedShowId()); }
        if (entity.getLastWatchedShowTimestamp() == null) { statement.bindNull(40); } else { statement.bindText(40, entity.getLastWatchedShowTimestamp()); }
        statement.bindLong(41, entity.getWatchedShowsCount());
        // created_at and updated_at are bound exactly as the entity holds them; nothing in the
        // adapter fills them in, so the caller must set both before inserting.
        statement.bindLong(42, entity.getCreatedAt());
        statement.bindLong(43, entity.getUpdatedAt());
      }
    };
    this.__insertAdapterOfTraktLastActivitiesEntity = new EntityInsertAdapter<TraktLastActivitiesEntity>() {
      @Override
      protected final String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so a new entity with id 0 gets a fresh
        // row id. OR ABORT makes a nonzero id that already exists fail the statement.
        return "INSERT OR ABORT INTO `trakt_last_activities` (`id`,`movies_watched_at`,`movies_paused_at`,`episodes_watched_at`,`episodes_paused_at`,`raw_payload`,`payload_hash`,`inserted_at`) VALUES"
                + " (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final TraktLastActivitiesEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getMoviesWatchedAt() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getMoviesWatchedAt()); }
        if (entity.getMoviesPausedAt() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getMoviesPausedAt()); }
        if (entity.getEpisodesWatchedAt() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getEpisodesWatchedAt()); }
        if (entity.getEpisodesPausedAt() == null) { statement.bindNull(5); } else { statement.bindText(5, entity.getEpisodesPausedAt()); }
        if (entity.getRawPayload() == null) { statement.bindNull(6); } else { statement.bindText(6, entity.getRawPayload()); }
        if (entity.getPayloadHash() == null) { statement.bindNull(7); } else { statement.bindText(7, entity.getPayloadHash()); }
        // inserted_at is the ordering key for every trakt_last_activities query in this class, so
        // its value decides where a snapshot falls in getAllLastActivities, getLatestActivities
        // and the since and before ranges.
        statement.bindLong(8, entity.getInsertedAt());
      }
    };
  }

    /**
     * Builds an entity from the row the statement is currently on. It never steps, so it may only
     * be called after a step that returned true.
     */
    private static TraktSyncStateEntity readSyncState(final SQLiteStatement _stmt) {
        // Columns are found by name, so the order of SELECT * does not matter;
        // getColumnIndexOrThrow throws if a column is missing, for example when the table lacks a
        // column the entity expects.
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _moviesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_watched_at");
        final int _moviesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_paused_at");
        final int _moviesCollectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_collected_at");
        final int _moviesRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_rated_at");
        final int _moviesWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_watchlisted_at");
        final int _moviesRecommendationsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_recommendations_at");
        final int _moviesHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_hidden_at");
        final int _episodesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_watched_at");
        final int _episodesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_paused_at");
        final int _episodesCollectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_collected_at");
        final int _episodesRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_rated_at");
        final int _episodesWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_watchlisted_at");
        final int _showsRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_rated_at");
        final int _showsWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_watchlisted_at");
        final int _showsRecommendationsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_recommendations_at");
        final int _showsHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_hidden_at");
        final int _seasonsRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seasons_rated_at");
        final int _seasonsWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seasons_watchlisted_at");
        final int _seasonsHiddenAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seasons_hidden_at");
        final int _listsUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lists_updated_at");
        final int _listsLikedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lists_liked_at");
        final int _watchlistUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watchlist_updated_at");
        final int _recommendationsUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recommendations_updated_at");
        final int _commentsLikedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "comments_liked_at");
        final int _accountSettingsAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "account_settings_at");
        final int _lastFullSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_full_sync_at");
        final int _lastSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_at");
        final int _lastActivitiesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_activities_hash");
        final int _fullSyncRequired = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "full_sync_required");
        final int _syncVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_version");
        final int _allActivitiesAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "all_activities_at");
        final int _lastWatchedEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_episode_id");
        final int _lastWatchedEpisodeTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_episode_timestamp");
        final int _watchedEpisodesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watched_episodes_count");
        final int _lastWatchedMovieId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_movie_id");
        final int _lastWatchedMovieTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_movie_timestamp");
        final int _watchedMoviesCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watched_movies_count");
        final int _lastWatchedShowId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_show_id");
        final int _lastWatchedShowTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_show_timestamp");
        final int _watchedShowsCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watched_shows_count");
        final int _createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // The constructor arguments are positional and must follow the entity's constructor order.
        // Int fields come back through an (int) cast that keeps only the low 32 bits, so a stored
        // 4294967297 reads as 1, and a NULL text column becomes a Java null.
        return new TraktSyncStateEntity(
                (int) _stmt.getLong(_id),
                _stmt.isNull(_moviesWatchedAt) ? null : _stmt.getText(_moviesWatchedAt),
                _stmt.isNull(_moviesPausedAt) ? null : _stmt.getText(_moviesPausedAt),
                _stmt.isNull(_moviesCollectedAt) ? null : _stmt.getText(_moviesCollectedAt),
                _stmt.isNull(_moviesRatedAt) ? null : _stmt.getText(_moviesRatedAt),
                _stmt.isNull(_moviesWatchlistedAt) ? null : _stmt.getText(_moviesWatchlistedAt),
                _stmt.isNull(_moviesRecommendationsAt) ? null : _stmt.getText(_moviesRecommendationsAt),
                _stmt.isNull(_moviesHiddenAt) ? null : _stmt.getText(_moviesHiddenAt),
                _stmt.isNull(_episodesWatchedAt) ? null : _stmt.getText(_episodesWatchedAt),
                _stmt.isNull(_episodesPausedAt) ? null : _stmt.getText(_episodesPausedAt),
                _stmt.isNull(_episodesCollectedAt) ? null : _stmt.getText(_episodesCollectedAt),
                _stmt.isNull(_episodesRatedAt) ? null : _stmt.getText(_episodesRatedAt),
                _stmt.isNull(_episodesWatchlistedAt) ? null : _stmt.getText(_episodesWatchlistedAt),
                _stmt.isNull(_showsRatedAt) ? null : _stmt.getText(_showsRatedAt),
                _stmt.isNull(_showsWatchlistedAt) ? null : _stmt.getText(_showsWatchlistedAt),
                _stmt.isNull(_showsRecommendationsAt) ? null : _stmt.getText(_showsRecommendationsAt),
                _stmt.isNull(_showsHiddenAt) ? null : _stmt.getText(_showsHiddenAt),
                _stmt.isNull(_seasonsRatedAt) ? null : _stmt.getText(_seasonsRatedAt),
                _stmt.isNull(_seasonsWatchlistedAt) ? null : _stmt.getText(_seasonsWatchlistedAt),
                _stmt.isNull(_seasonsHiddenAt) ? null : _stmt.getText(_seasonsHiddenAt),
                _stmt.isNull(_listsUpdatedAt) ? null : _stmt.getText(_listsUpdatedAt),
                _stmt.isNull(_listsLikedAt) ? null : _stmt.getText(_listsLikedAt),
                _stmt.isNull(_watchlistUpdatedAt) ? null : _stmt.getText(_watchlistUpdatedAt),
                _stmt.isNull(_recommendationsUpdatedAt) ? null : _stmt.getText(_recommendationsUpdatedAt),
                _stmt.isNull(_commentsLikedAt) ? null : _stmt.getText(_commentsLikedAt),
                _stmt.isNull(_accountSettingsAt) ? null : _stmt.getText(_accountSettingsAt),
                _stmt.getLong(_lastFullSyncAt),
                _stmt.getLong(_lastSyncAt),
                _stmt.isNull(_lastActivitiesHash) ? null : _stmt.getText(_lastActivitiesHash),
                _stmt.getLong(_fullSyncRequired) != 0L,
                (int) _stmt.getLong(_syncVersion),
                _stmt.isNull(_allActivitiesAt) ? null : _stmt.getText(_allActivitiesAt),
                _stmt.isNull(_lastWatchedEpisodeId) ? null : _stmt.getText(_lastWatchedEpisodeId),
                _stmt.isNull(_lastWatchedEpisodeTimestamp) ? null : _stmt.getText(_lastWatchedEpisodeTimestamp),
                (int) _stmt.getLong(_watchedEpisodesCount),
                _stmt.isNull(_lastWatchedMovieId) ? null : _stmt.getText(_lastWatchedMovieId),
                _stmt.isNull(_lastWatchedMovieTimestamp) ? null : _stmt.getText(_lastWatchedMovieTimestamp),
                (int) _stmt.getLong(_watchedMoviesCount),
                _stmt.isNull(_lastWatchedShowId) ? null : _stmt.getText(_lastWatchedShowId),
                _stmt.isNull(_lastWatchedShowTimestamp) ? null : _stmt.getText(_lastWatchedShowTimestamp),
                (int) _stmt.getLong(_watchedShowsCount),
                _stmt.getLong(_createdAt),
                _stmt.getLong(_updatedAt));
    }

    /**
     * Same contract as readSyncState, applied to trakt_last_activities; id stays a long here,
     * while the sync-state id is narrowed to int.
     */
    private static TraktLastActivitiesEntity readLastActivities(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _moviesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_watched_at");
        final int _moviesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_paused_at");
        final int _episodesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_watched_at");
        final int _episodesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_paused_at");
        final int _rawPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "raw_payload");
        final int _payloadHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload_hash");
        final int _insertedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "inserted_at");
        return new TraktLastActivitiesEntity(
                _stmt.getLong(_id),
                _stmt.isNull(_moviesWatchedAt) ? null : _stmt.getText(_moviesWatchedAt),
                _stmt.isNull(_moviesPausedAt) ? null : _stmt.getText(_moviesPausedAt),
                _stmt.isNull(_episodesWatchedAt) ? null : _stmt.getText(_episodesWatchedAt),
                _stmt.isNull(_episodesPausedAt) ? null : _stmt.getText(_episodesPausedAt),
                _stmt.getText(_rawPayload),
                _stmt.getText(_payloadHash),
                _stmt.getLong(_insertedAt));
    }

    @Override
    public final Object getSyncState(final Continuation<? super TraktSyncStateEntity> $completion) {
        // Only the row with id 1 is read. A state row stored under any other id is never returned
        // here, although getAllSyncStates returns it.
        final String _sql = "SELECT * FROM trakt_sync_state WHERE id = 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.first(_stmt, TraktDao_Impl::readSyncState)), $completion);
    }

    @Override
    public final Object upsertSyncState(final TraktSyncStateEntity syncState, final Continuation<? super Unit> $completion) {
        // Because the insert replaces the whole row, every field of syncState overwrites the
        // stored value. To change one field, read the current state, copy it with that change, and
        // pass the copy.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfTraktSyncStateEntity.insert(_connection, syncState);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object deleteSyncState(final Continuation<? super Unit> $completion) {
        // Deletes every row in the table, not only the one with id 1.
        final String _sql = "DELETE FROM trakt_sync_state";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object getAllSyncStates(final Continuation<? super List<TraktSyncStateEntity>> $completion) {
        // There is no ORDER BY, so rows come back in whatever order SQLite produces.
        final String _sql = "SELECT * FROM trakt_sync_state";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, TraktDao_Impl::readSyncState)), $completion);
    }

    @Override
    public final Object resetSyncState(final Continuation<? super Unit> $completion) {
        // Runs the TraktDao default resetSyncState inside one transaction, so all the DAO calls
        // that default body makes commit together or, if it throws, roll back together.
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> TraktDao.super.resetSyncState(_cont), $completion);
    }

    @Override
    public final Object ensureSyncStateExists(final Continuation<? super TraktSyncStateEntity> $completion) {
        // Same wrapping for ensureSyncStateExists: every read and write its default body makes
        // happens within one transaction.
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super TraktSyncStateEntity> _cont) -> TraktDao.super.ensureSyncStateExists(_cont), $completion);
    }

    @Override
    public final Object insertLastActivities(final TraktLastActivitiesEntity activities, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Room's insert here discards the row id; use insertLastActivitiesRow when the caller
            // needs the id SQLite assigned.
            __insertAdapterOfTraktLastActivitiesEntity.insert(_connection, activities);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object getAllLastActivities(final Continuation<? super List<TraktLastActivitiesEntity>> $completion) {
        // Oldest first by inserted_at; SQL leaves the order of rows with equal inserted_at
        // undefined.
        final String _sql = "SELECT * FROM trakt_last_activities ORDER BY inserted_at ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, TraktDao_Impl::readLastActivities)), $completion);
    }

    @Override
    public final Object getMinPayloadHash(final Continuation<? super String> $completion) {
        // Picks the row by earliest inserted_at, not by the smallest hash: hashes "b" inserted at
        // 10 and "a" inserted at 20 give "b".
        final String _sql = "SELECT payload_hash FROM trakt_last_activities ORDER BY inserted_at ASC LIMIT 1";
        // step() is false on an empty table and isNull(0) catches a stored NULL; both cases return
        // null.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> _stmt.step() && !_stmt.isNull(0) ? _stmt.getText(0) : null), $completion);
    }

    @Override
    public final Object getActivitiesAfter(final long minId, final Continuation<? super List<TraktLastActivitiesEntity>> $completion) {
        // The id filter is inclusive and the ordering is by inserted_at, not id. For example,
        // minId 5 returns ids 5 and above, sorted by when they were inserted.
        final String _sql = "SELECT * FROM trakt_last_activities WHERE id >= ? ORDER BY inserted_at ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {minId}, _stmt -> DaoSql.list(_stmt, TraktDao_Impl::readLastActivities)), $completion);
    }

    @Override
    public final Object getLatestActivities(final Continuation<? super TraktLastActivitiesEntity> $completion) {
        // Returns the newest snapshot by inserted_at. If two rows share the latest value, the SQL
        // does not define which one comes back.
        final String _sql = "SELECT * FROM trakt_last_activities ORDER BY inserted_at DESC LIMIT 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.first(_stmt, TraktDao_Impl::readLastActivities)), $completion);
    }

    @Override
    public final Object clearLastActivities(final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM trakt_last_activities";
        // Removes every snapshot; trakt_sync_state is left untouched.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object getActivitiesSince(final long timestamp, final Continuation<? super List<TraktLastActivitiesEntity>> $completion) {
        // The bound is inclusive. With timestamp 100, a row inserted at 100 is returned here and
        // not by getActivitiesBefore(100), so the two calls with the same value split the table
        // without overlap.
        final String _sql = "SELECT * FROM trakt_last_activities WHERE inserted_at >= ? ORDER BY inserted_at ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {timestamp}, _stmt -> DaoSql.list(_stmt, TraktDao_Impl::readLastActivities)), $completion);
    }

    @Override
    public final Object getActivitiesBefore(final long timestamp, final Continuation<? super List<TraktLastActivitiesEntity>> $completion) {
        // The bound is strict, so this returns the complement of getActivitiesSince for the same
        // timestamp, still oldest first.
        final String _sql = "SELECT * FROM trakt_last_activities WHERE inserted_at < ? ORDER BY inserted_at ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {timestamp}, _stmt -> DaoSql.list(_stmt, TraktDao_Impl::readLastActivities)), $completion);
    }

  /**
   * Static with an explicit DAO argument so code holding a connection can use the private adapter.
   */
  public static long insertSyncStateRow(final TraktDao_Impl traktDao_Impl, final TraktSyncStateEntity entity, final SQLiteConnection connection) {
    // Runs on the caller's connection without DBUtil, so any transaction is the caller's. Returns
    // the row id SQLite reports for this insert.
    return traktDao_Impl.__insertAdapterOfTraktSyncStateEntity.insertAndReturnId(connection, entity);
  }

  public static long insertLastActivitiesRow(final TraktDao_Impl traktDao_Impl, final TraktLastActivitiesEntity entity, final SQLiteConnection connection) {
    // Returns the row id SQLite reports, which is how a caller learns the id assigned when the
    // entity's id was 0.
    return traktDao_Impl.__insertAdapterOfTraktLastActivitiesEntity.insertAndReturnId(connection, entity);
  }
}
