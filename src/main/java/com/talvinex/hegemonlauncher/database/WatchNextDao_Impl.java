/*
 * Implements the watch-next DAO through Room over the watch_next table. A single INSERT OR REPLACE
 * adapter writes whole rows, readWatchNext maps a row back to a WatchNextEntity, and the other
 * operations are direct SQL run through DaoSql. The DAO methods run through
 * DBUtil.performSuspending, with reads read-only and outside a transaction and writes inside one.
 * getAllMovieIds and observeAllMovieIds share queryAllMovieIds, so the one-shot list and the
 * observed list use the same order and the same cap.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.annotation.NonNull;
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

public final class WatchNextDao_Impl extends WatchNextDao {
  private final RoomDatabase __db;

  /**
   * Writes whole rows. On a key conflict, INSERT OR REPLACE deletes the old row and inserts the
   * new one, so no column keeps its previous value.
   */
  private final EntityInsertAdapter<WatchNextEntity> __insertAdapterOfWatchNextEntity;

  public WatchNextDao_Impl(@NonNull final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfWatchNextEntity = new EntityInsertAdapter<WatchNextEntity>() {
      @Override
      @NonNull
      public final String createQuery() {
        return "INSERT OR REPLACE INTO `watch_next` (`movie_id`,`season`,`episode`,`progress`,`sorted_at`,`owner`,`remote_updated_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WatchNextEntity entity) {
        if (entity.getMovieId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMovieId());
        }
        // season and episode are boxed Integers, so an entry without them stores NULL rather than
        // 0, and readWatchNext maps NULL back to null.
        if (entity.getSeason() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSeason().longValue());
        }
        if (entity.getEpisode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getEpisode().longValue());
        }
        // progress and sorted_at are primitives and always bound; sorted_at drives the
        // newest-first order in queryAllMovieIds.
        statement.bindDouble(4, entity.getProgress());
        statement.bindLong(5, entity.getSortedAt());
        if (entity.getOwner() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getOwner());
        }
        statement.bindLong(7, entity.getRemoteUpdatedAt());
      }
    };
  }

  /**
   * Maps the row the statement is already positioned on. season and episode become null when NULL,
   * while movie_id and owner are read with getText directly.
   */
  private static WatchNextEntity readWatchNext(final SQLiteStatement statement) {
    final int movieId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "movie_id");
    final int season = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "season");
    final int episode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "episode");
    final int progress = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "progress");
    final int sortedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sorted_at");
    final int owner = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "owner");
    final int remoteUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "remote_updated_at");
    return new WatchNextEntity(statement.getText(movieId),
        statement.isNull(season) ? null : (int) statement.getLong(season),
        statement.isNull(episode) ? null : (int) statement.getLong(episode),
        statement.getDouble(progress), statement.getLong(sortedAt), statement.getText(owner),
        statement.getLong(remoteUpdatedAt));
  }

  private static List<String> queryAllMovieIds(final SQLiteConnection connection) {
    // Returns the newest sorted_at first, with movie_id descending as a tie-break so equal
    // timestamps still give a fixed order, and at most 1000 ids; rows past that never appear in
    // getAllMovieIds or the observed flow.
    return DaoSql.query(connection, "SELECT movie_id FROM watch_next ORDER BY sorted_at DESC, movie_id DESC LIMIT 1000",
        new Object[0], statement -> DaoSql.list(statement, row -> row.getText(0)));
  }

  @Override
  public final Object countAll(final Continuation<? super Integer> continuation) {
    // COUNT(*) yields one row even on an empty table; the 0 fallback applies only when step
    // returns false.
    return DBUtil.performSuspending(__db, true, false, connection -> DaoSql.query(connection,
        "SELECT COUNT(*) FROM watch_next", new Object[0], statement -> statement.step() ? (int) statement.getLong(0) : 0), continuation);
  }

  @Override
  public final Object deleteByMovieId(final String movieId, final Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, connection -> {
      // Removes every row with that movie_id; when none matches, nothing changes and no error is
      // raised.
      DaoSql.execute(connection, "DELETE FROM watch_next WHERE movie_id = ?", new Object[] {movieId});
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public final Object deleteByMovieIds(final List<String> movieIds, final Continuation<? super Unit> continuation) {
    // The SQL is rebuilt on every call because the number of placeholders follows movieIds.size().
    final String _sql = "DELETE FROM watch_next WHERE movie_id IN (" + DaoSql.placeholders(movieIds.size()) + ")";
    return DBUtil.performSuspending(__db, false, true, connection -> {
      // toArray keeps the list order, so the i-th id binds to the i-th placeholder.
      DaoSql.execute(connection, _sql, movieIds.toArray());
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public final Object getByMovieId(final String movieId, final Continuation<? super WatchNextEntity> continuation) {
    return DBUtil.performSuspending(__db, true, false, connection -> DaoSql.query(connection,
        "SELECT * FROM watch_next WHERE movie_id = ? LIMIT 1", new Object[] {movieId},
        statement -> DaoSql.first(statement, WatchNextDao_Impl::readWatchNext)), continuation);
  }

  @Override
  public final Object getMovieIdsForOwner(final String owner, final Continuation<? super List<String>> continuation) {
    // Has no ORDER BY and no row cap, unlike queryAllMovieIds.
    return DBUtil.performSuspending(__db, true, false, connection -> DaoSql.query(connection,
        "SELECT movie_id FROM watch_next WHERE owner = ?", new Object[] {owner},
        statement -> DaoSql.list(statement, row -> row.getText(0))), continuation);
  }

  @Override
  public final Object getAllMovieIds(final Continuation<? super List<String>> continuation) {
    return DBUtil.performSuspending(__db, true, false, WatchNextDao_Impl::queryAllMovieIds, continuation);
  }

  @Override
  public final Flow<List<String>> observeAllMovieIds() {
    // The flow re-runs whenever watch_next changes.
    return FlowUtil.createFlow(this.__db, false, new String[] {"watch_next"}, WatchNextDao_Impl::queryAllMovieIds);
  }

  /**
   * Also rewrites owner, so a call can move the row to another owner. sorted_at is left alone, so
   * the row keeps its place in queryAllMovieIds.
   */
  @Override
  public final Object upsertProgress(final String movieId, final Integer season,
      final Integer episode, final double progress, final String owner, final long remoteUpdatedAt,
      final Continuation<? super Integer> continuation) {
    // Updates only; it never inserts. remote_updated_at is set without regard to its current value.
    return DBUtil.performSuspending(__db, false, true, connection -> DaoSql.execute(connection,
        "UPDATE watch_next SET season = ?, episode = ?, progress = ?, owner = ?, remote_updated_at = ? WHERE movie_id = ?",
        new Object[] {season, episode, progress, owner, remoteUpdatedAt, movieId}), continuation);
  }

  @Override
  public final Object upsert(final WatchNextEntity item, final Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, connection -> {
      __insertAdapterOfWatchNextEntity.insert(connection, item);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public final Object upsertAll(final List<WatchNextEntity> items, final Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, connection -> {
      // The whole list is inserted inside one transaction, so an exception on any item rolls back
      // the items already written.
      __insertAdapterOfWatchNextEntity.insert(connection, items);
      return Unit.INSTANCE;
    }, continuation);
  }

  /** Static with an explicit DAO argument so code holding a connection can use the private adapter. */
  public static void insertRow(final WatchNextDao_Impl dao, final WatchNextEntity item, final SQLiteConnection connection) {
    // Uses the caller's connection and whatever transaction the caller holds; nothing here opens
    // one.
    dao.__insertAdapterOfWatchNextEntity.insert(connection, item);
  }

  public static void insertAllRow(final WatchNextDao_Impl dao, final List<WatchNextEntity> items, final SQLiteConnection connection) {
    dao.__insertAdapterOfWatchNextEntity.insert(connection, items);
  }
}
