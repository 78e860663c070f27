package com.talvinex.hegemonlauncher.database;

import androidx.annotation.NonNull;
import app.util.RoomCalls;
import app.util.QueryPlaceholders;
import app.util.RoomFlow;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import flow.Flow;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import coroutines.Continuation;
import continuations.ContinuationImpl;
import text.HashHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed watch_next access. Writes go through one REPLACE insert adapter.
 */
public final class WatchNextDao_Impl extends WatchNextDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<WatchNextEntity> __insertAdapterOfWatchNextEntity;

  public WatchNextDao_Impl(@NonNull final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfWatchNextEntity = new EntityInsertAdapter<WatchNextEntity>() {
      @Override
      @NonNull
      public final String createQuery() {
        // OR REPLACE: a row that conflicts on a key is removed and replaced in full, including
        // sorted_at and remote_updated_at.
        return "INSERT OR REPLACE INTO `watch_next` (`movie_id`,`season`,`episode`,`progress`,`sorted_at`,`owner`,`remote_updated_at`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SqlStatement statement,
          @NonNull final WatchNextEntity entity) {
        if (entity.getMovieId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getMovieId());
        }
        // A null season or episode is written as SQL NULL, not 0.
        if (entity.getSeason() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getSeason());
        }
        if (entity.getEpisode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getEpisode());
        }
        // bindDouble takes the value first and the index second, the reverse of bindLong and
        // bindString. Swapping them binds to the wrong column.
        statement.bindDouble(entity.getProgress(), 4);
        statement.bindLong(5, entity.getSortedAt());
        if (entity.getOwner() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOwner());
        }
        // remote_updated_at is a primitive long and is always bound.
        statement.bindLong(7, entity.getRemoteUpdatedAt());
      }
    };
  }

  @Override
  public final Object deleteAll(final Continuation continuation) {
    return RoomCalls.execute(new CallbackDispatcher(1), __db, continuation, true, false);
  }

  @Override
  public final Object deleteByOwner(final String owner, final Continuation continuation) {
    return RoomCalls.execute(new DatabaseQuery(owner, 10), __db, continuation, false, true);
  }

  @Override
  public final Object deleteByMovieIds(final List<String> movieIds, final Continuation continuation) {
    // The SQL is rebuilt on every call because the number of placeholders follows movieIds.size().
    // For example, three ids give three placeholders, bound afterwards by MovieQueryCallable.
    final StringBuilder _stringBuilder = HashHelper.start("DELETE FROM watch_next WHERE movie_id IN (");
    QueryPlaceholders.appendPlaceholders(movieIds.size(), _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return RoomCalls.execute(new MovieQueryCallable(7, _sql, movieIds), __db, continuation, false, true);
  }

  @Override
  public final Object getNextForOwner(final String owner,
      final ContinuationImpl $completion) {
    return RoomCalls.execute(new DatabaseQuery(owner, 9), __db, $completion, true, false);
  }

  @Override
  public final Object findLatestForOwner(final String owner,
      final Continuation $completion) {
    return RoomCalls.execute(new DatabaseQuery(owner, 8), __db, $completion, true, false);
  }

  @Override
  public final Object getAll(final Continuation $completion) {
    return RoomCalls.execute(new CallbackDispatcher(3), __db, $completion, true, false);
  }

  @Override
  public final Flow observeAll() {
    // The table names listed here are the ones whose changes make the flow re-run
    // CallbackDispatcher(2). A query that reads another table must add it to this list.
    return RoomFlow.createFlow(this.__db, new String[] {"watch_next"}, new CallbackDispatcher(2));
  }

  public static void insertRow(WatchNextDao_Impl watchNextDao_Impl, WatchNextEntity entity,
                               SqlDatabase connection) {
    watchNextDao_Impl.__insertAdapterOfWatchNextEntity.insert(connection, entity);
  }

  /**
   * Writes every entity with the REPLACE query. Duplicates within the list end with the last one
   * written.
   */
  public static void insertAllRow(WatchNextDao_Impl watchNextDao_Impl,
      ArrayList<WatchNextEntity> entities, SqlDatabase connection) {
    watchNextDao_Impl.__insertAdapterOfWatchNextEntity.insert(connection, entities);
  }

  @Override
  public final Object upsertProgress(final String movieId, final Integer season,
      final Integer episode, final double progress, final String owner, final long remoteUpdatedAt,
      final Continuation continuation) {
    // Progress is written by a dedicated WatchNextUpdate rather than the entity adapter, so it
    // does not pass through bind above.
    return RoomCalls.execute(new WatchNextUpdate(season, episode, progress, owner, remoteUpdatedAt, movieId), __db, continuation, false, true);
  }

  @Override
  public final Object upsert(WatchNextEntity item, Continuation continuation) {
    return RoomCalls.execute(new DeferredActionInvoker(this, item, 4), __db, continuation, false, true);
  }

  @Override
  public final Object upsertAll(ArrayList<WatchNextEntity> items, Continuation continuation) {
    return RoomCalls.execute(new DeferredActionInvoker(this, items, 5), __db, continuation, false, true);
  }
}
