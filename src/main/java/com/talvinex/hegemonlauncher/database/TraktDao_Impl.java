package com.talvinex.hegemonlauncher.database;

import androidx.annotation.NonNull;
import app.cache.queries.QueryLambda;
import app.util.RoomCalls;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import coroutines.Continuation;
import continuations.ContinuationImpl;

/**
 * Room DAO for the three Trakt tables. Each insert adapter's column list and its bind positions
 * must stay in step; adding a column means changing both.
 */
public final class TraktDao_Impl implements TraktDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<TraktSyncStateEntity> __insertAdapterOfTraktSyncStateEntity;

  private final EntityInsertAdapter<TraktLastActivitiesEntity> __insertAdapterOfTraktLastActivitiesEntity;

  private final EntityInsertAdapter<TraktFetchStateEntity> __insertAdapterOfTraktFetchStateEntity;

  public TraktDao_Impl(@NonNull final MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfTraktSyncStateEntity = new EntityInsertAdapter<TraktSyncStateEntity>() {
      @Override
      @NonNull
      public final String createQuery() {
        // OR REPLACE makes this an upsert: a row that conflicts on a key is dropped and the new
        // one written in full. Columns left null in the entity become NULL rather than keeping
        // their old values. The 43 placeholders must match the 43 columns.
        return "INSERT OR REPLACE INTO `trakt_sync_state` (`id`,`movies_watched_at`,`movies_paused_at`,`movies_collected_at`,`movies_rated_at`,`movies_watchlisted_at`,`movies_recommendations_at`,`movies_hidden_at`,`episodes_watched_at`,`episodes_paused_at`,`episodes_collected_at`,`episodes_rated_at`,`episodes_watchlisted_at`,`shows_rated_at`,`shows_watchlisted_at`,`shows_recommendations_at`,`shows_hidden_at`,`seasons_rated_at`,`seasons_watchlisted_at`,`seasons_hidden_at`,`lists_updated_at`,`lists_liked_at`,`watchlist_updated_at`,`recommendations_updated_at`,`comments_liked_at`,`account_settings_at`,`last_full_sync_at`,`last_sync_at`,`last_activities_hash`,`full_sync_required`,`sync_version`,`all_activities_at`,`last_watched_episode_id`,`last_watched_episode_timestamp`,`watched_episodes_count`,`last_watched_movie_id`,`last_watched_movie_timestamp`,`watched_movies_count`,`last_watched_show_id`,`last_watched_show_timestamp`,`watched_shows_count`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SqlStatement statement, @NonNull final TraktSyncStateEntity entity) {
        // The id is bound as given, with no nullif as in the other two adapters. So an id of 0 is
        // stored as 0 and replaces an existing row 0.
        statement.bindLong(1, entity.getId());
        if (entity.getMoviesWatchedAt() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMoviesWatchedAt());
        }
        if (entity.getMoviesPausedAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMoviesPausedAt());
        }
        if (entity.getMoviesCollectedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMoviesCollectedAt());
        }
        if (entity.getMoviesRatedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMoviesRatedAt());
        }
        if (entity.getMoviesWatchlistedAt() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getMoviesWatchlistedAt());
        }
        if (entity.getMoviesRecommendationsAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMoviesRecommendationsAt());
        }
        if (entity.getMoviesHiddenAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMoviesHiddenAt());
        }
        if (entity.getEpisodesWatchedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEpisodesWatchedAt());
        }
        if (entity.getEpisodesPausedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getEpisodesPausedAt());
        }
        if (entity.getEpisodesCollectedAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getEpisodesCollectedAt());
        }
        if (entity.getEpisodesRatedAt() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEpisodesRatedAt());
        }
        if (entity.getEpisodesWatchlistedAt() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEpisodesWatchlistedAt());
        }
        if (entity.getShowsRatedAt() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getShowsRatedAt());
        }
        if (entity.getShowsWatchlistedAt() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getShowsWatchlistedAt());
        }
        if (entity.getShowsRecommendationsAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getShowsRecommendationsAt());
        }
        if (entity.getShowsHiddenAt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getShowsHiddenAt());
        }
        if (entity.getSeasonsRatedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getSeasonsRatedAt());
        }
        if (entity.getSeasonsWatchlistedAt() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSeasonsWatchlistedAt());
        }
        if (entity.getSeasonsHiddenAt() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getSeasonsHiddenAt());
        }
        if (entity.getListsUpdatedAt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getListsUpdatedAt());
        }
        if (entity.getListsLikedAt() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getListsLikedAt());
        }
        if (entity.getWatchlistUpdatedAt() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getWatchlistUpdatedAt());
        }
        if (entity.getRecommendationsUpdatedAt() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getRecommendationsUpdatedAt());
        }
        if (entity.getCommentsLikedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCommentsLikedAt());
        }
        if (entity.getAccountSettingsAt() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getAccountSettingsAt());
        }
        // These two sync times and the counts and version below are primitives, so they are never
        // NULL. A sync that never ran is stored as whatever number the entity holds, for example
        // 0.
        statement.bindLong(27, entity.getLastFullSyncAt());
        statement.bindLong(28, entity.getLastSyncAt());
        if (entity.getLastActivitiesHash() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getLastActivitiesHash());
        }
        // The boolean is stored as an integer: true is 1, false is 0.
        final int _tmp = entity.getFullSyncRequired() ? 1 : 0;
        statement.bindLong(30, _tmp);
        statement.bindLong(31, entity.getSyncVersion());
        if (entity.getAllActivitiesAt() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getAllActivitiesAt());
        }
        if (entity.getLastWatchedEpisodeId() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getLastWatchedEpisodeId());
        }
        if (entity.getLastWatchedEpisodeTimestamp() == null) {
          statement.bindNull(34);
        } else {
          // Timestamps here are strings, unlike the long sync times at 27, 28, 42 and 43. Keep
          // each getter's type matched to its bind call.
          statement.bindString(34, entity.getLastWatchedEpisodeTimestamp());
        }
        statement.bindLong(35, entity.getWatchedEpisodesCount());
        if (entity.getLastWatchedMovieId() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getLastWatchedMovieId());
        }
        if (entity.getLastWatchedMovieTimestamp() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getLastWatchedMovieTimestamp());
        }
        statement.bindLong(38, entity.getWatchedMoviesCount());
        if (entity.getLastWatchedShowId() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getLastWatchedShowId());
        }
        if (entity.getLastWatchedShowTimestamp() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getLastWatchedShowTimestamp());
        }
        statement.bindLong(41, entity.getWatchedShowsCount());
        statement.bindLong(42, entity.getCreatedAt());
        statement.bindLong(43, entity.getUpdatedAt());
      }
    };
    this.__insertAdapterOfTraktLastActivitiesEntity = new EntityInsertAdapter<TraktLastActivitiesEntity>() {
      @Override
      @NonNull
      public final String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so a new entity with id 0 is not written
        // as row 0. OR ABORT makes a nonzero id that already exists fail the statement instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `trakt_last_activities` (`id`,`movies_watched_at`,`movies_paused_at`,`episodes_watched_at`,`episodes_paused_at`,`raw_payload`,`payload_hash`,`inserted_at`) VALUES"
                + " (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SqlStatement statement,
          @NonNull final TraktLastActivitiesEntity entity) {
        // Must stay a plain long: the nullif in the SQL depends on 0 meaning "no id yet".
        statement.bindLong(1, entity.getId());
        if (entity.getMoviesWatchedAt() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMoviesWatchedAt());
        }
        if (entity.getMoviesPausedAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getMoviesPausedAt());
        }
        if (entity.getEpisodesWatchedAt() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodesWatchedAt());
        }
        if (entity.getEpisodesPausedAt() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpisodesPausedAt());
        }
        if (entity.getRawPayload() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRawPayload());
        }
        if (entity.getPayloadHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPayloadHash());
        }
        // The insert time is a long and always bound; there is no null case.
        statement.bindLong(8, entity.getInsertedAt());
      }
    };
    this.__insertAdapterOfTraktFetchStateEntity = new EntityInsertAdapter<TraktFetchStateEntity>() {
      @Override
      @NonNull
      public final String createQuery() {
        // Unlike trakt_last_activities, this table replaces on conflict. A nonzero id overwrites
        // that row, and an id of 0 becomes NULL through nullif.
        return "INSERT OR REPLACE INTO `trakt_fetch_state` (`id`,`last_processed_movies_paused_at`,`last_processed_episodes_paused_at`,`last_processed_hash`,`last_updated_at`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SqlStatement statement,
          @NonNull final TraktFetchStateEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getLastProcessedMoviesPausedAt() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getLastProcessedMoviesPausedAt());
        }
        if (entity.getLastProcessedEpisodesPausedAt() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLastProcessedEpisodesPausedAt());
        }
        if (entity.getLastProcessedHash() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLastProcessedHash());
        }
        statement.bindLong(5, entity.getLastUpdatedAt());
      }
    };
  }

  @Override
  public final Object upsertSyncState(final TraktSyncStateEntity state,
      final ContinuationImpl continuation) {
    // Runs an insert whose row id insertSyncStateRow returns. Because of the REPLACE query,
    // calling it again with the same id overwrites rather than failing.
    return RoomCalls.execute(new DeferredActionInvoker(this, state, 2), __db, continuation, false, true);
  }

  @Override
  public final Object getSyncState(final Continuation continuation) {
    return RoomCalls.execute(new DatabaseQueryRunner(28), __db, continuation, true, false);
  }

  @Override
  public final Object insertLastActivities(final TraktLastActivitiesEntity activities,
      final Continuation continuation) {
    // A second insert with an existing nonzero id fails because of the OR ABORT query. It does not
    // overwrite.
    return RoomCalls.execute(new DeferredActionInvoker(this, activities, 3), __db, continuation, false, true);
  }

  @Override
  public final Object clearLastActivities(final ContinuationImpl continuation) {
    // Goes through executeInTransaction, unlike the execute calls around it.
    return RoomCalls.executeInTransaction(new TraktDaoDelegate(this, 1), __db, continuation);
  }

  @Override
  public final Object getLatestActivities(final Continuation continuation) {
    // This read also uses executeInTransaction, so its statements share one transaction.
    return RoomCalls.executeInTransaction(new TraktDaoDelegate(this, 0), __db, continuation);
  }

  @Override
  public final Object getAllActivities(final Continuation continuation) {
    return RoomCalls.execute(new DatabaseQueryRunner(29), __db, continuation, false, true);
  }

  @Override
  public final Object getActivitiesAfter(final long timestamp,
      final Continuation continuation) {
    // The timestamp is passed as a long; the query decides how it is compared.
    return RoomCalls.execute(new QueryLambda(8, timestamp), __db, continuation, false, true);
  }

  @Override
  public final Object getActivitiesBefore(final long timestamp,
      final Continuation continuation) {
    return RoomCalls.execute(new QueryLambda(9, timestamp), __db, continuation, false, true);
  }

  @Override
  public final Object getActivitiesSince(final long timestamp,
      final Continuation continuation) {
    return RoomCalls.execute(new QueryLambda(10, timestamp), __db, continuation, false, true);
  }

  @Override
  public final Object getAllSyncStates(final Continuation continuation) {
    return RoomCalls.execute(new CallbackDispatcher(0), __db, continuation, true, false);
  }

  @Override
  public final Object deleteSyncState(final ContinuationImpl continuation) {
    return RoomCalls.execute(new DatabaseQueryRunner(27), __db, continuation, false, true);
  }

  /**
   * Static with an explicit DAO argument so code holding only a connection can use the private
   * adapter. The returned Long is the inserted row id.
   */
  public static Long insertSyncStateRow(TraktDao_Impl traktDao_Impl, TraktSyncStateEntity entity,
                                        SqlDatabase connection) {
    return traktDao_Impl.__insertAdapterOfTraktSyncStateEntity.insertAndReturnId(connection, entity);
  }

  /**
   * Returns the row id. If the id already exists, the ABORT query makes the insert fail instead.
   */
  public static Long insertLastActivitiesRow(TraktDao_Impl traktDao_Impl,
      TraktLastActivitiesEntity entity, SqlDatabase connection) {
    return traktDao_Impl.__insertAdapterOfTraktLastActivitiesEntity.insertAndReturnId(connection, entity);
  }
}
