/*
 * Persists the sync bookkeeping of simkl_sync_state: per-category activity timestamps stored as
 * text, an activity hash, a full-sync flag, sync times, per-list sync cursors, a version and
 * created and updated times. Writes go through one INSERT OR REPLACE adapter. insertSyncState
 * reaches it through DBUtil, and callers that already hold a connection reach it through the
 * static insertSyncStateEntity. getSyncState reads only the row with id 1 and maps it with
 * readSyncState, while clearSyncState deletes all rows. ensureSyncStateExists hands its work to
 * the SimklDao default body.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for `simkl_sync_state`. Reads run with isReadOnly = true; writes run in their own
 * transaction.
 */
public final class SimklDao_Impl implements SimklDao {
    /**
     * Database that each DAO method passes to DBUtil; insertSyncStateEntity uses the connection it
     * is given instead.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor; its bind and createQuery must agree on all 29 positions.
     */
    private final EntityInsertAdapter<SimklSyncStateEntity> insertAdapterOfSimklSyncStateEntity;

    /**
     * Keeps the concrete database as a RoomDatabase and builds the insert adapter; nothing is read
     * or written here.
     */
    public SimklDao_Impl(final MovieDatabase_Impl database) {
        super();
        this.database = database;
        this.insertAdapterOfSimklSyncStateEntity = new EntityInsertAdapter<SimklSyncStateEntity>() {
            // Binds values in the column order of createQuery below. The id is bound as is, with
            // no nullif, so the caller chooses the row, and getSyncState finds it only when that
            // id is 1.
            @Override
            protected final void bind(final SQLiteStatement statement, final SimklSyncStateEntity entity) {
                statement.bindLong(1, entity.getId());
                // Each timestamp and cursor is a nullable string: null binds NULL, and
                // readSyncState returns null for it again.
                if (entity.getAllActivitiesAt() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getAllActivitiesAt()); }
                if (entity.getMoviesWatchedAt() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getMoviesWatchedAt()); }
                if (entity.getMoviesPausedAt() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getMoviesPausedAt()); }
                if (entity.getMoviesRatedAt() == null) { statement.bindNull(5); } else { statement.bindText(5, entity.getMoviesRatedAt()); }
                if (entity.getMoviesCollectedAt() == null) { statement.bindNull(6); } else { statement.bindText(6, entity.getMoviesCollectedAt()); }
                if (entity.getMoviesWatchlistedAt() == null) { statement.bindNull(7); } else { statement.bindText(7, entity.getMoviesWatchlistedAt()); }
                if (entity.getEpisodesWatchedAt() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getEpisodesWatchedAt()); }
                if (entity.getEpisodesPausedAt() == null) { statement.bindNull(9); } else { statement.bindText(9, entity.getEpisodesPausedAt()); }
                if (entity.getEpisodesRatedAt() == null) { statement.bindNull(10); } else { statement.bindText(10, entity.getEpisodesRatedAt()); }
                if (entity.getEpisodesWatchlistedAt() == null) { statement.bindNull(11); } else { statement.bindText(11, entity.getEpisodesWatchlistedAt()); }
                if (entity.getShowsRatedAt() == null) { statement.bindNull(12); } else { statement.bindText(12, entity.getShowsRatedAt()); }
                if (entity.getShowsWatchlistedAt() == null) { statement.bindNull(13); } else { statement.bindText(13, entity.getShowsWatchlistedAt()); }
                if (entity.getListsUpdatedAt() == null) { statement.bindNull(14); } else { statement.bindText(14, entity.getListsUpdatedAt()); }
                if (entity.getSettingsUpdatedAt() == null) { statement.bindNull(15); } else { statement.bindText(15, entity.getSettingsUpdatedAt()); }
                if (entity.getPlaybackUpdatedAt() == null) { statement.bindNull(16); } else { statement.bindText(16, entity.getPlaybackUpdatedAt()); }
                if (entity.getLastActivitiesHash() == null) { statement.bindNull(17); } else { statement.bindText(17, entity.getLastActivitiesHash()); }
                // The flag is stored as 1 or 0, and readSyncState treats any nonzero value as
                // true.
                statement.bindLong(18, entity.getFullSyncRequired() ? 1L : 0L);
                // The sync times, version and created and updated times are primitives that are
                // always bound, so they are never NULL in rows written here.
                statement.bindLong(19, entity.getLastFullSyncAt());
                statement.bindLong(20, entity.getLastSyncAt());
                if (entity.getLastWatchlistSyncFrom() == null) { statement.bindNull(21); } else { statement.bindText(21, entity.getLastWatchlistSyncFrom()); }
                if (entity.getLastMoviesSyncFrom() == null) { statement.bindNull(22); } else { statement.bindText(22, entity.getLastMoviesSyncFrom()); }
                if (entity.getLastShowsSyncFrom() == null) { statement.bindNull(23); } else { statement.bindText(23, entity.getLastShowsSyncFrom()); }
                if (entity.getLastAnimeSyncFrom() == null) { statement.bindNull(24); } else { statement.bindText(24, entity.getLastAnimeSyncFrom()); }
                if (entity.getLastMoviePlaybackSyncFrom() == null) { statement.bindNull(25); } else { statement.bindText(25, entity.getLastMoviePlaybackSyncFrom()); }
                if (entity.getLastEpisodePlaybackSyncFrom() == null) { statement.bindNull(26); } else { statement.bindText(26, entity.getLastEpisodePlaybackSyncFrom()); }
                statement.bindLong(27, entity.getSyncVersion());
                statement.bindLong(28, entity.getCreatedAt());
                statement.bindLong(29, entity.getUpdatedAt());
            }

            @Override
            protected final String createQuery() {
                // OR REPLACE swaps out any existing row that conflicts, such as one with the same
                // id, so writing the state again overwrites all 29 columns instead of failing.
                return "INSERT OR REPLACE INTO `simkl_sync_state` (`id`,`all_activities_at`,`movies_watched_at`,`movies_paused_at`,`movies_rated_at`,`movies_collected_at`,`movies_watchlisted_at`,`episodes_watched_at`,`episodes_paused_at`,`episodes_rated_at`,`episodes_watchlisted_at`,`shows_rated_at`,`shows_watchlisted_at`,`lists_updated_at`,`settings_updated_at`,`playback_updated_at`,`last_activities_hash`,`full_sync_required`,`last_full_sync_at`,`last_sync_at`,`last_watchlist_sync_from`,`last_movies_sync_from`,`last_shows_sync_from`,`last_anime_sync_from`,`last_movie_playback_sync_from`,`last_episode_playback_sync_from`,`sync_version`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Static with the DAO passed in, so code that already holds a connection, such as
     * insertSyncState's block, can reuse the private adapter without DBUtil opening another
     * transaction.
     */
    public static void insertSyncStateEntity(final SimklDao_Impl simklDao_Impl, final SimklSyncStateEntity simklSyncStateEntity, final SQLiteConnection connection) {
        simklDao_Impl.insertAdapterOfSimklSyncStateEntity.insert(connection, simklSyncStateEntity);
    }

    /**
     * Looks each column up by name and throws if one is missing. Every text column gets an isNull
     * check, and id and sync_version are narrowed to int, so a stored value beyond the int range
     * would wrap.
     */
    private static SimklSyncStateEntity readSyncState(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _allActivitiesAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "all_activities_at");
        final int _moviesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_watched_at");
        final int _moviesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_paused_at");
        final int _moviesRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_rated_at");
        final int _moviesCollectedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_collected_at");
        final int _moviesWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "movies_watchlisted_at");
        final int _episodesWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_watched_at");
        final int _episodesPausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_paused_at");
        final int _episodesRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_rated_at");
        final int _episodesWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodes_watchlisted_at");
        final int _showsRatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_rated_at");
        final int _showsWatchlistedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "shows_watchlisted_at");
        final int _listsUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lists_updated_at");
        final int _settingsUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "settings_updated_at");
        final int _playbackUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playback_updated_at");
        final int _lastActivitiesHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_activities_hash");
        final int _fullSyncRequired = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "full_sync_required");
        final int _lastFullSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_full_sync_at");
        final int _lastSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_at");
        final int _lastWatchlistSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watchlist_sync_from");
        final int _lastMoviesSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_movies_sync_from");
        final int _lastShowsSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_shows_sync_from");
        final int _lastAnimeSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_anime_sync_from");
        final int _lastMoviePlaybackSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_movie_playback_sync_from");
        final int _lastEpisodePlaybackSyncFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_episode_playback_sync_from");
        final int _syncVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sync_version");
        final int _createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        return new SimklSyncStateEntity(
                (int) _stmt.getLong(_id),
                _stmt.isNull(_allActivitiesAt) ? null : _stmt.getText(_allActivitiesAt),
                _stmt.isNull(_moviesWatchedAt) ? null : _stmt.getText(_moviesWatchedAt),
                _stmt.isNull(_moviesPausedAt) ? null : _stmt.getText(_moviesPausedAt),
                _stmt.isNull(_moviesRatedAt) ? null : _stmt.getText(_moviesRatedAt),
                _stmt.isNull(_moviesCollectedAt) ? null : _stmt.getText(_moviesCollectedAt),
                _stmt.isNull(_moviesWatchlistedAt) ? null : _stmt.getText(_moviesWatchlistedAt),
                _stmt.isNull(_episodesWatchedAt) ? null : _stmt.getText(_episodesWatchedAt),
                _stmt.isNull(_episodesPausedAt) ? null : _stmt.getText(_episodesPausedAt),
                _stmt.isNull(_episodesRatedAt) ? null : _stmt.getText(_episodesRatedAt),
                _stmt.isNull(_episodesWatchlistedAt) ? null : _stmt.getText(_episodesWatchlistedAt),
                _stmt.isNull(_showsRatedAt) ? null : _stmt.getText(_showsRatedAt),
                _stmt.isNull(_showsWatchlistedAt) ? null : _stmt.getText(_showsWatchlistedAt),
                _stmt.isNull(_listsUpdatedAt) ? null : _stmt.getText(_listsUpdatedAt),
                _stmt.isNull(_settingsUpdatedAt) ? null : _stmt.getText(_settingsUpdatedAt),
                _stmt.isNull(_playbackUpdatedAt) ? null : _stmt.getText(_playbackUpdatedAt),
                _stmt.isNull(_lastActivitiesHash) ? null : _stmt.getText(_lastActivitiesHash),
                _stmt.getLong(_fullSyncRequired) != 0L,
                _stmt.getLong(_lastFullSyncAt),
                _stmt.getLong(_lastSyncAt),
                _stmt.isNull(_lastWatchlistSyncFrom) ? null : _stmt.getText(_lastWatchlistSyncFrom),
                _stmt.isNull(_lastMoviesSyncFrom) ? null : _stmt.getText(_lastMoviesSyncFrom),
                _stmt.isNull(_lastShowsSyncFrom) ? null : _stmt.getText(_lastShowsSyncFrom),
                _stmt.isNull(_lastAnimeSyncFrom) ? null : _stmt.getText(_lastAnimeSyncFrom),
                _stmt.isNull(_lastMoviePlaybackSyncFrom) ? null : _stmt.getText(_lastMoviePlaybackSyncFrom),
                _stmt.isNull(_lastEpisodePlaybackSyncFrom) ? null : _stmt.getText(_lastEpisodePlaybackSyncFrom),
                (int) _stmt.getLong(_syncVersion),
                _stmt.getLong(_createdAt),
                _stmt.getLong(_updatedAt));
    }

    /**
     * Deletes every row, not only id 1, inside a write transaction. Afterwards the table holds no
     * row for getSyncState to find until one is inserted again.
     */
    @Override
    public final Object clearSyncState(final Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            DaoSql.execute(connection, "DELETE FROM simkl_sync_state", new Object[0]);
            return Unit.INSTANCE;
        }, continuation);
    }

    /**
     * The entity returned is whatever the SimklDao default body produces; this override supplies
     * only the transaction around it.
     */
    @Override
    public final Object ensureSyncStateExists(final Continuation<? super SimklSyncStateEntity> continuation) {
        // The read and the insert of the default row share one transaction.
        return DBUtil.performInTransactionSuspending(this.database,
                (Continuation<? super SimklSyncStateEntity> cont) -> SimklDao.super.ensureSyncStateExists(cont), continuation);
    }

    /**
     * Fixed to id 1 and run read-only without a transaction; DaoSql.first produces the result from
     * rows mapped with readSyncState.
     */
    @Override
    public final Object getSyncState(final Continuation<? super SimklSyncStateEntity> continuation) {
        return DBUtil.performSuspending(this.database, true, false, connection -> DaoSql.query(connection,
                "SELECT * FROM simkl_sync_state WHERE id = 1", new Object[0],
                statement -> DaoSql.first(statement, SimklDao_Impl::readSyncState)), continuation);
    }

    /**
     * Wraps insertSyncStateEntity in a write transaction, so a single replace of the state row
     * commits on its own.
     */
    @Override
    public final Object insertSyncState(final SimklSyncStateEntity simklSyncStateEntity, final Continuation<? super Unit> continuation) {
        return DBUtil.performSuspending(this.database, false, true, connection -> {
            insertSyncStateEntity(this, simklSyncStateEntity, connection);
            return Unit.INSTANCE;
        }, continuation);
    }
}
