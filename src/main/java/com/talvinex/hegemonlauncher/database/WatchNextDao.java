/*
 * Declares the watch_next contract as an abstract class. Coroutine-style methods take a
 * continuation and return Object, observeAll returns a Flow, and subclasses supply the SQL.
 */
package com.talvinex.hegemonlauncher.database;

import flow.Flow;
import coroutines.Continuation;
import continuations.ContinuationImpl;

import java.util.ArrayList;
import java.util.List;

public abstract class WatchNextDao {
  public static final int $stable = 0;

  public abstract Object deleteAll(final Continuation $completion);

  public abstract Object deleteByOwner(final String owner, final Continuation $completion);

  public abstract Object deleteByMovieIds(final List<String> movieIds, final Continuation $completion);

  public abstract Object getNextForOwner(final String owner, final ContinuationImpl $completion);

  public abstract Object upsert(final WatchNextEntity item, final Continuation $completion);

  public abstract Object upsertAll(final ArrayList<WatchNextEntity> items, final Continuation $completion);

  public abstract Flow observeAll();

  public abstract Object findLatestForOwner(final String owner, final Continuation $completion);

  public abstract Object getAll(final Continuation $completion);

  /**
   * season and episode are nullable Integers, so an entry without them passes null, while progress
   * is a primitive and always carries a value.
   */
  public abstract Object upsertProgress(final String movieId, final Integer season,
      final Integer episode, final double progress, final String owner, final long remoteUpdatedAt,
      final Continuation $completion);
}
