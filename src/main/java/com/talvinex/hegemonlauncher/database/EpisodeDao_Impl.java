/*
 * Reads and writes episode rows for shows, mostly keyed by show_tmdb_id, season and episode
 * number. Full-row reads go through readEpisodeEntity, which maps columns by name. Writes use one
 * shared INSERT OR REPLACE adapter, or direct UPDATE and DELETE statements run through DaoSql.
 * One-shot calls go through DBUtil.performSuspending: reads are read-only and run without a
 * transaction, and writes run inside one. The observe methods return Flows that re-query whenever
 * the episodes table changes, and the methods that delegate to EpisodeDao defaults run those
 * default bodies inside a single Room transaction.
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
 * Room-backed access to the episodes table. The episodes table has no play-position column, so positions passed to updatePlayback are not stored.
 */
public final class EpisodeDao_Impl implements EpisodeDao {
  /**
   * Handed to every Room helper call; FlowUtil uses it to learn when the episodes table changes.
   */
  private final RoomDatabase __db;

  /**
   * The only insert path in this class: upsertEpisode, upsertEpisodes, insertEpisode,
   * insertEpisodes and insertEpisodesBody all use it, so they all share its replace-on-conflict
   * behaviour.
   */
  private final EntityInsertAdapter<EpisodeEntity> __insertAdapterOfEpisodeEntityReplace;

  public EpisodeDao_Impl(final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfEpisodeEntityReplace = new EntityInsertAdapter<EpisodeEntity>() {
      @Override
      protected final String createQuery() {
        // The statement has 32 columns and 32 placeholders. nullif turns a bound id of 0 into
        // NULL, so an entity with id 0 is never stored with id 0, while any other id is written as
        // given. On a unique or primary key conflict, SQLite deletes the old row and inserts this
        // one, replacing every column.
        return "INSERT OR REPLACE INTO `episodes` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_imdb_id`,`show_title`,`episode_tmdb_id`,`episode_trakt_id`,`episode_imdb_id`,`episode_tvdb_id`,`season`,`episode`,`title`,`overview`,`air_date`,`air_date_millis`,`runtime`,`rating`,`vote_count`,`progress`,`watch_status`,`plays`,`last_watched_at`,`paused_at`,`progress_updated_at`,`last_updated_at`,`playback_id`,`still_path`,`poster_path`,`landscape_poster`,`tmdb_metadata_loaded`,`cached_at`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected final void bind(final SQLiteStatement statement, final EpisodeEntity entity) {
        // Position 1 feeds the nullif above; the indexes from here on must stay in the same order
        // as the column list in createQuery.
        statement.bindLong(1, entity.getId());
        // Nullable fields bind SQL NULL when absent; primitive fields such as season, episode,
        // rating and the timestamps are bound directly.
        if (entity.getShowTmdbId() == null) { statement.bindNull(2); } else { statement.bindText(2, entity.getShowTmdbId()); }
        if (entity.getShowTraktId() == null) { statement.bindNull(3); } else { statement.bindLong(3, entity.getShowTraktId().longValue()); }
        if (entity.getShowImdbId() == null) { statement.bindNull(4); } else { statement.bindText(4, entity.getShowImdbId()); }
        if (entity.getShowTitle() == null) { statement.bindNull(5); } else { statement.bindText(5, entity.getShowTitle()); }
        if (entity.getEpisodeTmdbId() == null) { statement.bindNull(6); } else { statement.bindLong(6, entity.getEpisodeTmdbId().longValue()); }
        if (entity.getEpisodeTraktId() == null) { statement.bindNull(7); } else { statement.bindLong(7, entity.getEpisodeTraktId().longValue()); }
        if (entity.getEpisodeImdbId() == null) { statement.bindNull(8); } else { statement.bindText(8, entity.getEpisodeImdbId()); }
        if (entity.getEpisodeTvdbId() == null) { statement.bindNull(9); } else { statement.bindLong(9, entity.getEpisodeTvdbId().longValue()); }
        statement.bindLong(10, entity.getSeason());
        statement.bindLong(11, entity.getEpisode());
        if (entity.getTitle() == null) { statement.bindNull(12); } else { statement.bindText(12, entity.getTitle()); }
        if (entity.getOverview() == null) { statement.bindNull(13); } else { statement.bindText(13, entity.getOverview()); }
        if (entity.getAirDate() == null) { statement.bindNull(14); } else { statement.bindText(14, entity.getAirDate()); }
        statement.bindLong(15, entity.getAirDateMillis());
        if (entity.getRuntime() == null) { statement.bindNull(16); } else { statement.bindLong(16, entity.getRuntime().longValue()); }
        statement.bindDouble(17, entity.getRating());
        statement.bindLong(18, entity.getVoteCount());
        statement.bindDouble(19, entity.getProgress());
        if (entity.getWatchStatus() == null) { statement.bindNull(20); } else { statement.bindText(20, entity.getWatchStatus()); }
        statement.bindLong(21, entity.getPlays());
        statement.bindLong(22, entity.getLastWatchedAt());
        statement.bindLong(23, entity.getPausedAt());
        statement.bindLong(24, entity.getProgressUpdatedAt());
        statement.bindLong(25, entity.getLastUpdatedAt());
        // playbackId is the one nullable field bound from a Long; the other nullable numeric
        // fields here are Integers.
        if (entity.getPlaybackId() == null) { statement.bindNull(26); } else { statement.bindLong(26, entity.getPlaybackId().longValue()); }
        if (entity.getStillPath() == null) { statement.bindNull(27); } else { statement.bindText(27, entity.getStillPath()); }
        if (entity.getPosterPath() == null) { statement.bindNull(28); } else { statement.bindText(28, entity.getPosterPath()); }
        if (entity.getLandscapePoster() == null) { statement.bindNull(29); } else { statement.bindText(29, entity.getLandscapePoster()); }
        // Stored as 1 or 0; readEpisodeEntity reads any nonzero value back as true.
        statement.bindLong(30, entity.getTmdbMetadataLoaded() ? 1L : 0L);
        statement.bindLong(31, entity.getCachedAt());
        if (entity.getSource() == null) { statement.bindNull(32); } else { statement.bindText(32, entity.getSource()); }
      }
    };
  }

    /**
     * Builds one EpisodeEntity from the current row. Each column index is looked up by name, so
     * SELECT * works regardless of column order, and a missing column throws. Integer-valued
     * columns are read through getLong and cast to int, so a stored value beyond the int range
     * loses its high bits. Among the nullable numeric columns, only playback_id is kept as a Long.
     */
    private static EpisodeEntity readEpisodeEntity(final SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _showTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_tmdb_id");
        final int _showTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_trakt_id");
        final int _showImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_imdb_id");
        final int _showTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "show_title");
        final int _episodeTmdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_tmdb_id");
        final int _episodeTraktId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_trakt_id");
        final int _episodeImdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_imdb_id");
        final int _episodeTvdbId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode_tvdb_id");
        final int _season = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "season");
        final int _episode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episode");
        final int _title = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _overview = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "overview");
        final int _airDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date");
        final int _airDateMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "air_date_millis");
        final int _runtime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "runtime");
        final int _rating = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rating");
        final int _voteCount = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vote_count");
        final int _progress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress");
        final int _watchStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "watch_status");
        final int _plays = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plays");
        final int _lastWatchedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_watched_at");
        final int _pausedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "paused_at");
        final int _progressUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "progress_updated_at");
        final int _lastUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "last_updated_at");
        final int _playbackId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "playback_id");
        final int _stillPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "still_path");
        final int _posterPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poster_path");
        final int _landscapePoster = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "landscape_poster");
        final int _tmdbMetadataLoaded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tmdb_metadata_loaded");
        final int _cachedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cached_at");
        final int _source = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        // Arguments are positional and must follow the EpisodeEntity constructor order exactly;
        // swapping two values of the same type would compile but put data in the wrong field.
        return new EpisodeEntity(
                _stmt.getLong(_id),
                _stmt.getText(_showTmdbId),
                _stmt.isNull(_showTraktId) ? null : Integer.valueOf((int) _stmt.getLong(_showTraktId)),
                _stmt.isNull(_showImdbId) ? null : _stmt.getText(_showImdbId),
                _stmt.getText(_showTitle),
                _stmt.isNull(_episodeTmdbId) ? null : Integer.valueOf((int) _stmt.getLong(_episodeTmdbId)),
                _stmt.isNull(_episodeTraktId) ? null : Integer.valueOf((int) _stmt.getLong(_episodeTraktId)),
                _stmt.isNull(_episodeImdbId) ? null : _stmt.getText(_episodeImdbId),
                _stmt.isNull(_episodeTvdbId) ? null : Integer.valueOf((int) _stmt.getLong(_episodeTvdbId)),
                (int) _stmt.getLong(_season),
                (int) _stmt.getLong(_episode),
                _stmt.isNull(_title) ? null : _stmt.getText(_title),
                _stmt.isNull(_overview) ? null : _stmt.getText(_overview),
                _stmt.isNull(_airDate) ? null : _stmt.getText(_airDate),
                _stmt.getLong(_airDateMillis),
                _stmt.isNull(_runtime) ? null : Integer.valueOf((int) _stmt.getLong(_runtime)),
                _stmt.getDouble(_rating),
                (int) _stmt.getLong(_voteCount),
                _stmt.getDouble(_progress),
                _stmt.getText(_watchStatus),
                (int) _stmt.getLong(_plays),
                _stmt.getLong(_lastWatchedAt),
                _stmt.getLong(_pausedAt),
                _stmt.getLong(_progressUpdatedAt),
                _stmt.getLong(_lastUpdatedAt),
                _stmt.isNull(_playbackId) ? null : Long.valueOf(_stmt.getLong(_playbackId)),
                _stmt.isNull(_stillPath) ? null : _stmt.getText(_stillPath),
                _stmt.isNull(_posterPath) ? null : _stmt.getText(_posterPath),
                _stmt.isNull(_landscapePoster) ? null : _stmt.getText(_landscapePoster),
                _stmt.getLong(_tmdbMetadataLoaded) != 0L,
                _stmt.getLong(_cachedAt),
                _stmt.isNull(_source) ? null : _stmt.getText(_source));
    }

    /**
     * Emits the show's episodes ordered by season, then episode, and emits again whenever the
     * episodes table is invalidated; false means the query does not run inside a transaction.
     */
    @Override
    public final Flow<List<EpisodeEntity>> observeEpisodes(final String showId) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? ORDER BY season ASC, episode ASC";
        // The lambda runs each time the Flow re-queries, mapping every returned row with
        // readEpisodeEntity.
        return FlowUtil.createFlow(this.__db, false, new String[] {"episodes"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId}, _stmt -> DaoSql.list(_stmt, EpisodeDao_Impl::readEpisodeEntity)));
    }

    @Override
    public final Flow<List<EpisodeEntity>> observeSeason(final int season, final String showId) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND season = ? ORDER BY episode ASC";
        // The argument array follows placeholder order: showId, then season.
        return FlowUtil.createFlow(this.__db, false, new String[] {"episodes"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId, season}, _stmt -> DaoSql.list(_stmt, EpisodeDao_Impl::readEpisodeEntity)));
    }

    /**
     * Parameters arrive as season, showId, episode, but the array reorders them to match the SQL:
     * showId, season, episode. LIMIT 1 keeps at most one row.
     */
    @Override
    public final Flow<EpisodeEntity> observeEpisode(final int season, final String showId, final int episode) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
        // Mapped with DaoSql.first, so at most the first row is read.
        return FlowUtil.createFlow(this.__db, false, new String[] {"episodes"}, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId, season, episode}, _stmt -> DaoSql.first(_stmt, EpisodeDao_Impl::readEpisodeEntity)));
    }

    /**
     * One-shot form of observeEpisode with the same SQL; the true, false flags mean read-only and
     * no transaction.
     */
    @Override
    public final Object findEpisode(final int season, final int episode, final String showId, final Continuation<? super EpisodeEntity> $completion) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId, season, episode}, _stmt -> DaoSql.first(_stmt, EpisodeDao_Impl::readEpisodeEntity)), $completion);
    }

    /**
     * Runs as a write inside one transaction, so if an insert in the list throws, the rows already
     * written in this call are rolled back.
     */
    @Override
    public final Object upsertEpisodes(final List<EpisodeEntity> entities, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfEpisodeEntityReplace.insert(_connection, entities);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Single-entity form of upsertEpisodes; an existing row with a conflicting key is replaced in
     * full, including its watch columns.
     */
    @Override
    public final Object upsertEpisode(final EpisodeEntity entity, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfEpisodeEntityReplace.insert(_connection, entity);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Runs the EpisodeDao default body inside one Room transaction, so whatever that body writes
     * commits together or not at all.
     */
    @Override
    public final Object upsertEpisodePreservingMetadata(final EpisodeEntity entity, final Continuation<? super Unit> $completion) {
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> EpisodeDao.super.upsertEpisodePreservingMetadata(entity, _cont), $completion);
    }

    /**
     * Same pattern as above, applied to the TMDB metadata default.
     */
    @Override
    public final Object upsertTmdbMetadataPreservingWatch(final EpisodeEntity entity, final Continuation<? super Unit> $completion) {
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> EpisodeDao.super.upsertTmdbMetadataPreservingWatch(entity, _cont), $completion);
    }

    /**
     * Identical in effect to upsertEpisodes: it uses the same replace adapter, so a list with
     * existing keys overwrites those rows.
     */
    @Override
    public final Object insertEpisodes(final List<EpisodeEntity> entities, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfEpisodeEntityReplace.insert(_connection, entities);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * The whole list is handled by the default body inside one transaction opened here.
     */
    @Override
    public final Object upsertTmdbMetadataPreservingWatchAll(final List<EpisodeEntity> entities, final Continuation<? super Unit> $completion) {
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> EpisodeDao.super.upsertTmdbMetadataPreservingWatchAll(entities, _cont), $completion);
    }

    /**
     * Removes every episode of one show; rows belonging to other shows are untouched.
     */
    @Override
    public final Object deleteEpisodesForShow(final String showId, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM episodes WHERE show_tmdb_id = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {showId}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * One-shot form of observeEpisodes with the same SQL and ordering.
     */
    @Override
    public final Object getEpisodesByShow(final String showId, final Continuation<? super List<EpisodeEntity>> $completion) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? ORDER BY season ASC, episode ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId}, _stmt -> DaoSql.list(_stmt, EpisodeDao_Impl::readEpisodeEntity)), $completion);
    }

    /**
     * There are no placeholders, so an empty argument array is passed; the whole table is cleared
     * in one write transaction.
     */
    @Override
    public final Object deleteAllEpisodes(final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM episodes";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object insertEpisode(final EpisodeEntity episode, final Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            __insertAdapterOfEpisodeEntityReplace.insert(_connection, episode);
            return Unit.INSTANCE;
        }, $completion);
    }

    /**
     * Only plays and last_watched_at change; the array order plays, watchedAt, showId, season,
     * episode mirrors the placeholders.
     */
    @Override
    public final Object updatePlayback(final String showId, final int season, final int episode, final int plays, final long positionMs, final long watchedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET plays = ?, last_watched_at = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {plays, watchedAt, showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Sets progress and both timestamps for one episode. watch_status and plays keep their values,
     * and a key that matches no row changes nothing.
     */
    @Override
    public final Object updateProgressDetails(final String showId, final int season, final int episode, final double progress, final long progressUpdatedAt, final long watchedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET progress = ?, progress_updated_at = ?, last_watched_at = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        // The array order progress, progressUpdatedAt, watchedAt, then the three keys, matches the
        // placeholders.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {progress, progressUpdatedAt, watchedAt, showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Writes the literal 'WATCHED' that getWatchedEpisodes filters on, so an episode marked here
     * appears in that list.
     */
    @Override
    public final Object markWatched(final String showId, final int season, final int episode, final long watchedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET watch_status = 'WATCHED', last_watched_at = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        // Only watchedAt is bound for the SET part; the status value is fixed in the SQL.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {watchedAt, showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Removes the rows for one show, season and episode; the show's other episodes stay.
     */
    @Override
    public final Object deleteEpisode(final String showId, final int season, final int episode, final Continuation<? super Unit> $completion) {
        final String _sql = "DELETE FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Runs the same SQL as updateLastWatched below; only last_watched_at changes.
     */
    @Override
    public final Object updateWatchedAt(final String showId, final int season, final int episode, final long watchedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET last_watched_at = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {watchedAt, showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Same statement as updateWatchedAt, so the two calls have the same effect.
     */
    @Override
    public final Object updateLastWatched(final String showId, final int season, final int episode, final long watchedAt, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET last_watched_at = ? WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {watchedAt, showId, season, episode}); return Unit.INSTANCE; }, $completion);
    }

    /**
     * Matches the episode number in any season and keeps the lowest season: if episode 3 exists in
     * seasons 1 and 2, season 1's row is returned.
     */
    @Override
    public final Object getEpisodeByNumber(final int episode, final String showId, final Continuation<? super EpisodeEntity> $completion) {
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND episode = ? ORDER BY season ASC LIMIT 1";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId, episode}, _stmt -> DaoSql.first(_stmt, EpisodeDao_Impl::readEpisodeEntity)), $completion);
    }

    @Override
    public final Object getEpisodeIdsByShow(final String showId, final Continuation<? super List<Long>> $completion) {
        final String _sql = "SELECT id FROM episodes WHERE show_tmdb_id = ?";
        // Reads column 0 directly, since the query selects only id. A NULL id becomes a null list
        // entry, and with no ORDER BY the list order is not fixed.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId}, _stmt -> DaoSql.list(_stmt, _row -> _row.isNull(0) ? null : _row.getLong(0))), $completion);
    }

    @Override
    public final Object getEpisodeId(final String showId, final int season, final int episodeNumber, final Continuation<? super Long> $completion) {
        final String _sql = "SELECT id FROM episodes WHERE show_tmdb_id = ? AND season = ? AND episode = ? LIMIT 1";
        // Uses the same match as findEpisode but returns only the id, converted by
        // DaoSql::longOrNull.
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId, season, episodeNumber}, DaoSql::longOrNull), $completion);
    }

    /**
     * Overwrites the TMDB fields for one episode and sets tmdb_metadata_loaded to 1; watch columns
     * such as plays, progress and watch_status are left as they are.
     */
    @Override
    public final Object updateTmdbMetadata(final String showId, final int season, final int episodeNumber, final Integer episodeTmdbId, final String title, final String overview, final String stillPath, final String airDate, final double rating, final Continuation<? super Unit> $completion) {
        final String _sql = "UPDATE episodes SET episode_tmdb_id = ?, title = ?, overview = ?, still_path = ?, air_date = ?, rating = ?, tmdb_metadata_loaded = 1 WHERE show_tmdb_id = ? AND season = ? AND episode = ?";
        // episodeTmdbId is an Integer, so the array can carry null for it.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> { DaoSql.execute(_connection, _sql, new Object[] {episodeTmdbId, title, overview, stillPath, airDate, rating, showId, season, episodeNumber}); return Unit.INSTANCE; }, $completion);
    }

    @Override
    public final Object updateLastPosition(final String showId, final int season, final int episode, final long updatedAt, final Continuation<? super Unit> $completion) {
        // Hands Room an EpisodeStatusUpdate block instead of inline SQL, with a fixed 0 as its
        // third argument; it runs as a write in a transaction.
        return DBUtil.performSuspending(this.__db, false, true, new EpisodeStatusUpdate(season, episode, 0, updatedAt, showId), $completion);
    }

    @Override
    public final Object getWatchedEpisodes(final String showId, final Continuation<? super List<EpisodeEntity>> $completion) {
        // Only rows whose watch_status is exactly 'WATCHED' are returned, in season then episode
        // order.
        final String _sql = "SELECT * FROM episodes WHERE show_tmdb_id = ? AND watch_status = 'WATCHED' ORDER BY season ASC, episode ASC";
        return DBUtil.performSuspending(this.__db, true, false, _connection -> DaoSql.query(_connection, _sql, new Object[] {showId}, _stmt -> DaoSql.list(_stmt, EpisodeDao_Impl::readEpisodeEntity)), $completion);
    }

  /** Static with an explicit DAO argument so code holding a connection can use the private adapter. */
  public static void insertEpisodesBody(final EpisodeDao_Impl dao, final List<EpisodeEntity> episodes, final SQLiteConnection connection) {
    // Writes on the connection the caller passes and opens no transaction of its own here.
    dao.__insertAdapterOfEpisodeEntityReplace.insert(connection, episodes);
  }
}
