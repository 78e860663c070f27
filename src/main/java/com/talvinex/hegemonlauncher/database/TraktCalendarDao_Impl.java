/*
 * Stores and queries three SQLite tables through Room: followed_shows, which records the tracked
 * shows and their is_following and is_watching flags; the calendar episodes fetched for those
 * shows; and a single sync-state row with id 1. Every suspending method passes a SQL lambda to
 * DBUtil.performSuspending, where reads run read-only outside a transaction and writes run
 * writable inside one. The Flow variants go through FlowUtil.createFlow and run their query again
 * whenever one of the named tables changes. Rows become entities through three static read helpers
 * that find columns by name, and two insert adapters built in the constructor turn entities into
 * INSERT OR REPLACE statements. The sync-state UPDATE methods only touch the row with id 1, so
 * that row must first be written through updateSyncState or insertSyncState.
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
 * Room-backed access to followed_shows, trakt_calendar_episodes and trakt_calendar_sync_state.
 */
public final class TraktCalendarDao_Impl implements TraktCalendarDao {
  /**
   * Shared by every method as the target of performSuspending and createFlow; it is the database
   * instance passed to the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertEpisodes and insertEpisodeList, so both
   * paths write episodes with the same SQL and binding order.
   */
  private final EntityInsertAdapter<TraktCalendarEpisodeEntity> __insertAdapterOfTraktCalendarEpisodeEntityReplace;
  /**
   * Used by both updateSyncState and insertSyncState; because the statement replaces on conflict,
   * writing an entity with id 1 again overwrites the single sync-state row instead of adding a
   * second one.
   */
  private final EntityInsertAdapter<TraktCalendarSyncStateEntity> __insertAdapterOfTraktCalendarSyncStateEntityReplace;

  /**
   * Takes the concrete generated database but keeps it only as a RoomDatabase, the type the Room
   * helpers need.
   */
  public TraktCalendarDao_Impl(final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfTraktCalendarEpisodeEntityReplace = new EntityInsertAdapter<TraktCalendarEpisodeEntity>() {
      @Override
      protected final String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0), so an entity with id 0 is inserted with a
        // NULL id, and SQLite can then assign a key if the column is an integer primary key. Any
        // other id is written as given and replaces the row that already has that key.
        return "INSERT OR REPLACE INTO `trakt_calendar_episodes` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_title`,`season`,`episode`,`episode_title`,`overview`,`air_date`,`air_date_millis`,`runtime`,`episode_trakt_id`,`episode_tmdb_id`,`episode_imdb_id`,`rating`,`votes`,`is_premiere`,`is_finale`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final TraktCalendarEpisodeEntity entity) {
        // Placeholder indexes must follow the column order in createQuery: index 1 feeds nullif,
        // and indexes 2 to 20 match show_tmdb_id through updated_at one for one.
        statement.bindLong(1, entity.getId());
        // Each nullable text field is bound as SQL NULL when it is null; calling bindText with a
        // null value is avoided.
        if (entity.getShowTmdbId() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getShowTmdbId()); }
        if (entity.getShowTraktId() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getShowTraktId()); }
        if (entity.getShowTitle() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getShowTitle()); }
        statement.bindLong(5, entity.getSeason());
        statement.bindLong(6, entity.getEpisode());
        if (entity.getEpisodeTitle() == null) { statement.bindNull(7); } else { statement.bindText(7, entity.getEpisodeTitle()); }
        if (entity.getOverview() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getOverview()); }
        if (entity.getAirDate() == null) { statement.bindNull(9); } else { statement.bindText(9, entity.getAirDate()); }
        statement.bindLong(10, entity.getAirDateMillis());
        // A boxed Integer runtime is widened to long for bindLong, and a null runtime becomes SQL
        // NULL so the reader can return null again.
        if (entity.getRuntime() == null) { statement.bindNull(11); } else { statement.bindLong(11, entity.getRuntime().longValue()); }
        if (entity.getEpisodeTraktId() == null) { statement.bindNull(12); } else { statement.bindText(12, entity.getEpisodeTraktId()); }
        if (entity.getEpisodeTmdbId() == null) { statement.bindNull(13); } else { statement.bindText(13, entity.getEpisodeTmdbId()); }
        if (entity.getEpisodeImdbId() == null) { statement.bindNull(14); } else { statement.bindText(14, entity.getEpisodeImdbId()); }
        // Rating is the only REAL column, so it goes through bindDouble; the reader reads it back
        // with getDouble and the same null check.
        if (entity.getRating() == null) { statement.bindNull(15); } else { statement.bindDouble(15, entity.getRating().doubleValue()); }
        if (entity.getVotes() == null) { statement.bindNull(16); } else { statement.bindLong(16, entity.getVotes().longValue()); }
        // Booleans are stored as 1 or 0, and readTraktCalendarEpisodeEntity turns any non-zero
        // value back into true.
        statement.bindLong(17, entity.isPremiere() ? 1L : 0L);
        statement.bindLong(18, entity.isFinale() ? 1L : 0L);
        statement.bindLong(19, entity.getCreatedAt());
        statement.bindLong(20, entity.getUpdatedAt());
      }
    };
    this.__insertAdapterOfTraktCalendarSyncStateEntityReplace = new EntityInsertAdapter<TraktCalendarSyncStateEntity>() {
      @Override
      protected final String createQuery() {
        // Unlike the episode statement, id is bound as given with no nullif, so the row keeps the
        // id the caller chose, which is 1 for the row the mark methods update.
        return "INSERT OR REPLACE INTO `trakt_calendar_sync_state` (`id`,`last_sync_at`,`last_sync_start_date`,`last_sync_days`,`last_sync_episode_count`,`last_sync_show_count`,`last_sync_success`,`last_sync_error`,`last_sync_duration_ms`,`followed_shows_hash`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final TraktCalendarSyncStateEntity entity) {
        // Indexes 1 to 11 follow the column list in createQuery; only last_sync_start_date,
        // last_sync_error and followed_shows_hash can be bound as NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLastSyncAt());
        if (entity.getLastSyncStartDate() == null) { statement.bindNull(3); } else { statement.bindText(3, entity.getLastSyncStartDate()); }
        statement.bindLong(4, entity.getLastSyncDays());
        statement.bindLong(5, entity.getLastSyncEpisodeCount());
        statement.bindLong(6, entity.getLastSyncShowCount());
        // The success flag is stored as 1 or 0, the same values markSyncSuccess and markSyncError
        // write directly in their SQL.
        statement.bindLong(7, entity.getLastSyncSuccess() ? 1L : 0L);
        if (entity.getLastSyncError() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getLastSyncError()); }
        statement.bindLong(9, entity.getLastSyncDurationMs());
        if (entity.getFollowedShowsHash() == null) { statement.bindNull(10); } else { statement.bindText(10, entity.getFollowedShowsHash()); }
        statement.bindLong(11, entity.getUpdatedAt());
      }
    };
  }

    /**
     * Used for SELECT * results from followed_shows. Columns are found by name, so the order of
     * columns in the table does not matter, and getColumnIndexOrThrow throws if a required column
     * is absent. The indexes are looked up again for each row that is mapped.
     */
    private static FollowedShowEntity readFollowedShowEntity(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _tmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_id");
        final int _traktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "trakt_id");
        final int _imdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "imdb_id");
        final int _title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _isFollowing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_following");
        final int _isWatching = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_watching");
        final int _showStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_status");
        final int _followedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "followed_at");
        final int _unfollowedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "unfollowed_at");
        final int _lastCalendarSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_calendar_sync_at");
        final int _createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // tmdb_id is read with no null check, while trakt_id, imdb_id, title, show_status and
        // unfollowed_at are checked with isNull so SQL NULL maps to a Java null. The two flags are
        // true for any non-zero value.
        return new FollowedShowEntity(
                _stmt.getLong(_id),
                _stmt.getText(_tmdbId),
                _stmt.isNull(_traktId) ? null : _stmt.getText(_traktId),
                _stmt.isNull(_imdbId) ? null : _stmt.getText(_imdbId),
                _stmt.isNull(_title) ? null : _stmt.getText(_title),
                _stmt.getLong(_isFollowing) != 0L,
                _stmt.getLong(_isWatching) != 0L,
                _stmt.isNull(_showStatus) ? null : _stmt.getText(_showStatus),
                _stmt.getLong(_followedAt),
                _stmt.isNull(_unfollowedAt) ? null : Long.valueOf(_stmt.getLong(_unfollowedAt)),
                _stmt.getLong(_lastCalendarSyncAt),
                _stmt.getLong(_createdAt),
                _stmt.getLong(_updatedAt));
    }
    /**
     * Maps a row of trakt_calendar_episodes, whether from SELECT * or from the joined e.* select,
     * since both return the episode columns by their own names.
     */
    private static TraktCalendarEpisodeEntity readTraktCalendarEpisodeEntity(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _showTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_tmdb_id");
        final int _showTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_trakt_id");
        final int _showTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_title");
        final int _season = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season");
        final int _episode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode");
        final int _episodeTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_title");
        final int _overview = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overview");
        final int _airDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date");
        final int _airDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date_millis");
        final int _runtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "runtime");
        final int _episodeTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_trakt_id");
        final int _episodeTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_tmdb_id");
        final int _episodeImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_imdb_id");
        final int _rating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _votes = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "votes");
        final int _isPremiere = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_premiere");
        final int _isFinale = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "is_finale");
        final int _createdAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "created_at");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // season, episode, runtime and votes are stored as 64-bit integers and cast to int, so a
        // stored value outside the int range would be truncated. show_tmdb_id, show_title and
        // air_date are read without a null check.
        return new TraktCalendarEpisodeEntity(
                _stmt.getLong(_id),
                _stmt.getText(_showTmdbId),
                _stmt.isNull(_showTraktId) ? null : _stmt.getText(_showTraktId),
                _stmt.getText(_showTitle),
                (int) _stmt.getLong(_season),
                (int) _stmt.getLong(_episode),
                _stmt.isNull(_episodeTitle) ? null : _stmt.getText(_episodeTitle),
                _stmt.isNull(_overview) ? null : _stmt.getText(_overview),
                _stmt.getText(_airDate),
                _stmt.getLong(_airDateMillis),
                _stmt.isNull(_runtime) ? null : Integer.valueOf((int) _stmt.getLong(_runtime)),
                _stmt.isNull(_episodeTraktId) ? null : _stmt.getText(_episodeTraktId),
                _stmt.isNull(_episodeTmdbId) ? null : _stmt.getText(_episodeTmdbId),
                _stmt.isNull(_episodeImdbId) ? null : _stmt.getText(_episodeImdbId),
                _stmt.isNull(_rating) ? null : Double.valueOf(_stmt.getDouble(_rating)),
                _stmt.isNull(_votes) ? null : Integer.valueOf((int) _stmt.getLong(_votes)),
                _stmt.getLong(_isPremiere) != 0L,
                _stmt.getLong(_isFinale) != 0L,
                _stmt.getLong(_createdAt),
                _stmt.getLong(_updatedAt));
    }
    /**
     * Maps the sync-state row read by getSyncState; id and the three count columns are cast from
     * long to int, and last_sync_success is true for any non-zero value.
     */
    private static TraktCalendarSyncStateEntity readTraktCalendarSyncStateEntity(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _lastSyncAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_at");
        final int _lastSyncStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_start_date");
        final int _lastSyncDays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_days");
        final int _lastSyncEpisodeCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_episode_count");
        final int _lastSyncShowCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_show_count");
        final int _lastSyncSuccess = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_success");
        final int _lastSyncError = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_error");
        final int _lastSyncDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_sync_duration_ms");
        final int _followedShowsHash = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "followed_shows_hash");
        final int _updatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updated_at");
        // A NULL last_sync_error comes back as a Java null; markSyncSuccess writes that NULL, and
        // markSyncError sets the column to its message.
        return new TraktCalendarSyncStateEntity(
                (int) _stmt.getLong(_id),
                _stmt.getLong(_lastSyncAt),
                _stmt.isNull(_lastSyncStartDate) ? null : _stmt.getText(_lastSyncStartDate),
                (int) _stmt.getLong(_lastSyncDays),
                (int) _stmt.getLong(_lastSyncEpisodeCount),
                (int) _stmt.getLong(_lastSyncShowCount),
                _stmt.getLong(_lastSyncSuccess) != 0L,
                _stmt.isNull(_lastSyncError) ? null : _stmt.getText(_lastSyncError),
                _stmt.getLong(_lastSyncDurationMs),
                _stmt.isNull(_followedShowsHash) ? null : _stmt.getText(_followedShowsHash),
                _stmt.getLong(_updatedAt));
    }

    /**
     * Writes an actively followed show (is_following 1, is_watching 0). Because of INSERT OR
     * REPLACE, a conflicting existing row is deleted first, so followed_at, created_at and
     * updated_at all take the new timestamp and last_calendar_sync_at starts again at 0.
     */
    @Override
    public final Object followShow(final String tmdbId, final String traktId, final String title, final String showStatus, final long timestamp, final Continuation<? super Unit> $completion) {
        final String _sql = "INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (?, ?, ?, 1, 0, ?, ?, NULL, 0, ?, ?)";
        // The single timestamp fills the three remaining placeholders, followed_at, created_at and
        // updated_at, in that order after title and show_status.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {tmdbId, traktId, title, showStatus, timestamp, timestamp, timestamp}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs the same statement as followShow but with the flags reversed (is_following 0,
     * is_watching 1). Rows written this way appear in getEndedShowIds and getCalendarIds but not
     * in getFollowedShowIds or getUpcomingEpisodes.
     */
    @Override
    public final Object followEndedShow(final String tmdbId, final String traktId, final String title, final String showStatus, final long timestamp, final Continuation<? super Unit> $completion) {
        final String _sql = "INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (?, ?, ?, 0, 1, ?, ?, NULL, 0, ?, ?)";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {tmdbId, traktId, title, showStatus, timestamp, timestamp, timestamp}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs SQL and binds values identical to followShow, so the row it writes has is_following 1
     * and is_watching 0.
     */
    @Override
    public final Object saveCalendarEntry(final String tmdbId, final String traktId, final String title, final String showStatus, final long timestamp, final Continuation<? super Unit> $completion) {
        final String _sql = "INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (?, ?, ?, 1, 0, ?, ?, NULL, 0, ?, ?)";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {tmdbId, traktId, title, showStatus, timestamp, timestamp, timestamp}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs SQL and binds values identical to followEndedShow, so the row it writes has
     * is_following 0 and is_watching 1.
     */
    @Override
    public final Object replaceCalendarEntry(final String tmdbId, final String traktId, final String title, final String showStatus, final long timestamp, final Continuation<? super Unit> $completion) {
        final String _sql = "INSERT OR REPLACE INTO followed_shows (tmdb_id, trakt_id, title, is_following, is_watching, show_status, followed_at, unfollowed_at, last_calendar_sync_at, created_at, updated_at) VALUES (?, ?, ?, 0, 1, ?, ?, NULL, 0, ?, ?)";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {tmdbId, traktId, title, showStatus, timestamp, timestamp, timestamp}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Keeps the row and clears both flags, so getFollowedShowById still returns it, now with
     * unfollowed_at set. A tmdbId with no row changes nothing.
     */
    @Override
    public final Object unfollowShow(final String tmdbId, final long timestamp, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE followed_shows SET is_following = 0, is_watching = 0, unfollowed_at = ?, updated_at = ? WHERE tmdb_id = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {timestamp, timestamp, tmdbId}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Sets the show status and both flags together in one UPDATE, keyed by tmdb_id, and leaves
     * followed_at and unfollowed_at unchanged.
     */
    @Override
    public final Object updateShowStatus(final String tmdbId, final String showStatus, final boolean isFollowing, final boolean isWatching, final long timestamp, final Continuation<? super Integer> $completion) {
        final String _sql = "UPDATE followed_shows SET show_status = ?, is_following = ?, is_watching = ?, updated_at = ? WHERE tmdb_id = ?";
        // Here the lambda returns the result of DaoSql.execute as the method's Integer result; the
        // other write methods drop that result and return Unit.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> DaoSql.execute(_connection, _sql, new Object[] {showStatus, isFollowing, isWatching, timestamp, tmdbId}), $completion);
    }

    @Override
    public final Object getFollowedShowById(final String tmdbId, final Continuation<? super FollowedShowEntity> $completion) {
        // LIMIT 1 gives at most one row even if several rows share the tmdb_id, and
        // readFollowedShowEntity maps that row.
        final String _sql = "SELECT * FROM followed_shows WHERE tmdb_id = ? LIMIT 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {tmdbId}, _stmt -> DaoSql.first(_stmt, TraktCalendarDao_Impl::readFollowedShowEntity)), $completion);
    }

    @Override
    public final Object isShowFollowed(final String tmdbId, final Continuation<? super Boolean> $completion) {
        // EXISTS always produces exactly one row holding 0 or 1, so step() returns true and
        // getLong(0) gives the answer; the step() check makes the result false if no row comes
        // back.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_following = 1)";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {tmdbId}, _stmt -> _stmt.step() && _stmt.getLong(0) != 0L), $completion);
    }

    @Override
    public final Flow<Boolean> isShowFollowedFlow(final String tmdbId) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_following = 1)";
        // Watches only followed_shows, so follow, unfollow and status writes make it emit again,
        // while episode writes do not.
        return FlowUtil.createFlow(this.__db, false, new String[] {"followed_shows"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {tmdbId}, _stmt -> _stmt.step() && _stmt.getLong(0) != 0L));
    }

    @Override
    public final Object isShowEnded(final String tmdbId, final Continuation<? super Boolean> $completion) {
        // Checks is_watching, the flag that followEndedShow and replaceCalendarEntry set to 1, and
        // ignores is_following.
        final String _sql = "SELECT EXISTS(SELECT 1 FROM followed_shows WHERE tmdb_id = ? AND is_watching = 1)";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {tmdbId}, _stmt -> _stmt.step() && _stmt.getLong(0) != 0L), $completion);
    }

    @Override
    public final Object getFollowedShowIds(final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT tmdb_id FROM followed_shows WHERE is_following = 1";
        // Each matching row adds one entry, and a NULL tmdb_id is passed through as a null element
        // instead of being skipped.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    @Override
    public final Flow<List<String>> getFollowedShowIdsFlow() {
        final String _sql = "SELECT tmdb_id FROM followed_shows WHERE is_following = 1";
        return FlowUtil.createFlow(this.__db, false, new String[] {"followed_shows"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))));
    }

    @Override
    public final Object getEndedShowIds(final Continuation<? super List<String>> $completion) {
        final String _sql = "SELECT tmdb_id FROM followed_shows WHERE is_watching = 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    @Override
    public final Object getCalendarIds(final Continuation<? super List<String>> $completion) {
        // Combines both flags with OR, so shows written by followShow and by followEndedShow are
        // both returned, one entry per matching row.
        final String _sql = "SELECT tmdb_id FROM followed_shows WHERE is_following = 1 OR is_watching = 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    @Override
    public final Object getAllFollowedShows(final Continuation<? super List<FollowedShowEntity>> $completion) {
        final String _sql = "SELECT * FROM followed_shows WHERE is_following = 1";
        // Maps every row with is_following 1 through readFollowedShowEntity; a show with only
        // is_watching 1 is left out.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, TraktCalendarDao_Impl::readFollowedShowEntity)), $completion);
    }

    @Override
    public final Flow<List<FollowedShowEntity>> getAllFollowedShowsFlow() {
        final String _sql = "SELECT * FROM followed_shows WHERE is_following = 1";
        // Same query as getAllFollowedShows, run again each time followed_shows changes.
        return FlowUtil.createFlow(this.__db, false, new String[] {"followed_shows"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.list(_stmt, TraktCalendarDao_Impl::readFollowedShowEntity)));
    }

    @Override
    public final Object insertEpisodes(final List<TraktCalendarEpisodeEntity> episodes, final Continuation<? super Unit> $completion) {
        // All episodes in the list are inserted inside one write transaction, because
        // performSuspending is called with inTransaction true.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Each entity passes through the nullif(?, 0) statement, so entities with id 0 get new
            // keys while entities with other ids replace stored rows that share those ids.
            __insertAdapterOfTraktCalendarEpisodeEntityReplace.insert(_connection, episodes);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object deleteEpisodesBefore(final long before, final Continuation<? super Unit> $completion) {
        // The bound is exclusive: with before = 5000, a row at 4999 is deleted and a row at 5000
        // is kept.
        final String _sql = "DELETE FROM trakt_calendar_episodes WHERE air_date_millis < ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {before}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object clearAll(final Continuation<? super Unit> $completion) {
        // Empties only the episode table; followed_shows and the sync-state row are left as they
        // are.
        final String _sql = "DELETE FROM trakt_calendar_episodes";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object getUpcomingEpisodes(final long now, final Continuation<? super List<TraktCalendarEpisodeEntity>> $completion) {
        // The inner join keeps only episodes whose show has a followed_shows row with is_following
        // 1, so episodes of shows marked only is_watching, or with no row at all, are left out.
        // now is inclusive, and results are ordered from the earliest airing.
        final String _sql = "SELECT e.* FROM trakt_calendar_episodes e INNER JOIN followed_shows f ON e.show_tmdb_id = f.tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= ? ORDER BY e.air_date_millis ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {now}, _stmt -> DaoSql.list(_stmt, TraktCalendarDao_Impl::readTraktCalendarEpisodeEntity)), $completion);
    }

    @Override
    public final Flow<List<TraktCalendarEpisodeEntity>> getUpcomingEpisodesFlow(final long now) {
        final String _sql = "SELECT e.* FROM trakt_calendar_episodes e INNER JOIN followed_shows f ON e.show_tmdb_id = f.tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= ? ORDER BY e.air_date_millis ASC";
        // Names both tables because the result depends on both: a new episode or a change to a
        // follow flag makes it query again. now is fixed when the flow is created and does not
        // move forward by itself.
        return FlowUtil.createFlow(this.__db, false, new String[] {"followed_shows", "trakt_calendar_episodes"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {now}, _stmt -> DaoSql.list(_stmt, TraktCalendarDao_Impl::readTraktCalendarEpisodeEntity)));
    }

    @Override
    public final Object getNextEpisode(final String tmdbId, final long now, final Continuation<? super TraktCalendarEpisodeEntity> $completion) {
        // There is no join here, so the next episode is returned from trakt_calendar_episodes
        // whatever the show's follow flags are; the earliest air_date_millis at or after now wins.
        final String _sql = "SELECT * FROM trakt_calendar_episodes WHERE show_tmdb_id = ? AND air_date_millis >= ? ORDER BY air_date_millis ASC LIMIT 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {tmdbId, now}, _stmt -> DaoSql.first(_stmt, TraktCalendarDao_Impl::readTraktCalendarEpisodeEntity)), $completion);
    }

    @Override
    public final Object getShowIdsAiringBetween(final long start, final long end, final Continuation<? super List<String>> $completion) {
        // The range is half-open, [start, end), and DISTINCT reduces a followed show with several
        // episodes in that range to one id.
        final String _sql = "SELECT DISTINCT f.tmdb_id FROM followed_shows f INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= ? AND e.air_date_millis < ?";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {start, end}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    @Override
    public final Object getShowIdsAiringWithinWeek(final long now, final long start, final long end, final Continuation<? super List<String>> $completion) {
        // Returns followed shows that have an episode in [start, end) but none in [now, start).
        // The parameters are bound as start, end, now, start to match the placeholders in order.
        // For example, with now 1000, start 2000 and end 9000, a show airing at 5000 is returned
        // unless it also has an episode at, say, 1500.
        final String _sql = "SELECT DISTINCT f.tmdb_id FROM followed_shows f INNER JOIN trakt_calendar_episodes e ON f.tmdb_id = e.show_tmdb_id WHERE f.is_following = 1 AND e.air_date_millis >= ? AND e.air_date_millis < ? AND f.tmdb_id NOT IN (SELECT DISTINCT show_tmdb_id FROM trakt_calendar_episodes WHERE air_date_millis >= ? AND air_date_millis < ?)";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {start, end, now, start}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getText(0))), $completion);
    }

    @Override
    public final Object getSyncState(final Continuation<? super TraktCalendarSyncStateEntity> $completion) {
        // Reads only the row with id 1, which is the same row the two mark methods update.
        final String _sql = "SELECT * FROM trakt_calendar_sync_state WHERE id = 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {}, _stmt -> DaoSql.first(_stmt, TraktCalendarDao_Impl::readTraktCalendarSyncStateEntity)), $completion);
    }

    @Override
    public final Object updateSyncState(final TraktCalendarSyncStateEntity state, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // The replace statement either creates the sync-state row or overwrites every column
            // of the existing one with the entity's values.
            __insertAdapterOfTraktCalendarSyncStateEntityReplace.insert(_connection, state);
            return Unit.INSTANCE;
        }, $completion);
    }

    @Override
    public final Object markSyncSuccess(final String startDate, final int episodeCount, final int showCount, final long durationMs, final long timestamp, final int days, final Continuation<? super Unit> $completion) {
        // The SQL order differs from the parameter order: the values are bound as timestamp,
        // startDate, days, episodeCount, showCount, durationMs, timestamp. The timestamp fills
        // both last_sync_at and updated_at, and last_sync_error is cleared to NULL.
        final String _sql = "UPDATE trakt_calendar_sync_state SET last_sync_at = ?, last_sync_start_date = ?, last_sync_days = ?, last_sync_episode_count = ?, last_sync_show_count = ?, last_sync_success = 1, last_sync_error = NULL, last_sync_duration_ms = ?, updated_at = ? WHERE id = 1";
        // If the row with id 1 has not been written yet, the UPDATE matches no row and nothing is
        // recorded.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {timestamp, startDate, days, episodeCount, showCount, durationMs, timestamp}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object markSyncError(final String error, final long timestamp, final Continuation<? super Unit> $completion) {
        // Only the time, the success flag, the error and updated_at change, so the start date,
        // days, counts and duration stored by the last success stay in place.
        final String _sql = "UPDATE trakt_calendar_sync_state SET last_sync_at = ?, last_sync_success = 0, last_sync_error = ?, updated_at = ? WHERE id = 1";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {timestamp, error, timestamp}); return Unit.INSTANCE; }, $completion);
    }

  /** Static with an explicit DAO argument so code holding a connection can use the private adapters. */
  public static void insertEpisodeList(final TraktCalendarDao_Impl dao, final List<TraktCalendarEpisodeEntity> episodes, final SQLiteConnection connection) {
    // Runs the statement on the connection the caller supplies, without calling performSuspending,
    // so any transaction is the caller's to open and close.
    dao.__insertAdapterOfTraktCalendarEpisodeEntityReplace.insert(connection, episodes);
  }

  /**
   * Writes through the same replace adapter as updateSyncState but on the caller's connection, so
   * an episode insert and the sync-state write can share one transaction the caller holds.
   */
  public static void insertSyncState(final TraktCalendarDao_Impl dao, final TraktCalendarSyncStateEntity state, final SQLiteConnection connection) {
    dao.__insertAdapterOfTraktCalendarSyncStateEntityReplace.insert(connection, state);
  }
}
