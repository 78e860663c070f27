package com.talvinex.hegemonlauncher.database;

import androidx.room.RoomDatabase;
import androidx.room.d_2;
import continuation.SuspendCompletion;
import coroutines.Completion;
import observe.LiveQuery;
import sqlite.DatabaseCursor;
import sqlite.SqlDatabase;
import statements.LongArgBlock;
import tasks.DaoTask;
import util.RoomCalls;
import util.RoomFlows;

import java.util.ArrayList;

/**
 * DAO for followed shows, calendar episodes and calendar sync state. All three insert paths use
 * INSERT OR REPLACE, so saving an existing row overwrites it instead of raising a conflict.
 */
public final class TraktCalendarDao_Impl implements TraktCalendarDao {
  private final RoomDatabase __db;

  private final d_2<FollowedShowEntity> __insertAdapterOfFollowedShowEntity;

  private final d_2<TraktCalendarEpisodeEntity> __insertAdapterOfTraktCalendarEpisodeEntity;

  private final d_2<TraktCalendarSyncStateEntity> __insertAdapterOfTraktCalendarSyncStateEntity;

  /**
   * The concrete database type is required but kept as RoomDatabase. The three adapters are built
   * once here and reused for every insert on this DAO.
   */
  public TraktCalendarDao_Impl(MovieDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfFollowedShowEntity = new d_2<FollowedShowEntity>() {
      @Override
      public String b() {
        // An id of 0 reaches SQLite as NULL through nullif, so 0 means "no id yet" while any other
        // id is written as given. With OR REPLACE, a row that clashes on a unique key is deleted
        // and rewritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `followed_shows` (`id`,`tmdb_id`,`trakt_id`,`imdb_id`,`title`,`is_following`,`is_watching`,`show_status`,`followed_at`,`unfollowed_at`,`last_calendar_sync_at`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(DatabaseCursor statement, FollowedShowEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTmdbId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTmdbId());
        }
        if (entity.getTraktId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTraktId());
        }
        if (entity.getImdbId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImdbId());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        // Booleans are stored as 1 or 0, never NULL, so readers can compare against 1 without a
        // null check.
        final int _tmp = entity.isFollowing() ? 1 : 0;
        statement.bindLong(6, (long) (_tmp));
        final int _tmp_1 = entity.isWatching() ? 1 : 0;
        statement.bindLong(7, (long) (_tmp_1));
        if (entity.getShowStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getShowStatus());
        }
        statement.bindLong(9, entity.getFollowedAt());
        // unfollowed_at is nullable. Null is bound as NULL, and any other value is unboxed to a
        // long.
        if (entity.getUnfollowedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getUnfollowedAt());
        }
        // These timestamps are primitive and always bound, so this adapter never writes NULL into
        // them. An unset value arrives as whatever number the entity holds, such as 0.
        statement.bindLong(11, entity.getLastCalendarSyncAt());
        statement.bindLong(12, entity.getCreatedAt());
        statement.bindLong(13, entity.getUpdatedAt());
      }
    };
    this.__insertAdapterOfTraktCalendarEpisodeEntity = new d_2<TraktCalendarEpisodeEntity>() {
      @Override
      public String b() {
        return "INSERT OR REPLACE INTO `trakt_calendar_episodes` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_title`,`season`,`episode`,`episode_title`,`overview`,`air_date`,`air_date_millis`,`runtime`,`episode_trakt_id`,`episode_tmdb_id`,`episode_imdb_id`,`rating`,`votes`,`is_premiere`,`is_finale`,`created_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(DatabaseCursor statement, TraktCalendarEpisodeEntity entity) {
        // The episode id goes through the same nullif(?, 0) as followed shows, so an id of 0 is
        // written as NULL.
        statement.bindLong(1, entity.getId());
        if (entity.getShowTmdbId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getShowTmdbId());
        }
        if (entity.getShowTraktId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getShowTraktId());
        }
        if (entity.getShowTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShowTitle());
        }
        statement.bindLong(5, entity.getSeason());
        statement.bindLong(6, entity.getEpisode());
        if (entity.getEpisodeTitle() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getEpisodeTitle());
        }
        if (entity.getOverview() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getOverview());
        }
        if (entity.getAirDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getAirDate());
        }
        // air_date may be NULL while air_date_millis is always bound. An episode with no date
        // string still carries a number for millisecond comparisons.
        statement.bindLong(10, entity.getAirDateMillis());
        // runtime is nullable. A missing value stays NULL rather than becoming 0 minutes.
        if (entity.getRuntime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getRuntime());
        }
        if (entity.getEpisodeTraktId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getEpisodeTraktId());
        }
        if (entity.getEpisodeTmdbId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getEpisodeTmdbId());
        }
        if (entity.getEpisodeImdbId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getEpisodeImdbId());
        }
        // rating and votes stay NULL when absent, so "no rating" is kept apart from a rating of
        // 0.0 with 0 votes.
        if (entity.getRating() == null) {
          statement.bindNull(15);
        } else {
          statement.bindDouble(entity.getRating(), 15);
        }
        if (entity.getVotes() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getVotes());
        }
        final int _tmp = entity.isPremiere() ? 1 : 0;
        statement.bindLong(17, (long) (_tmp));
        final int _tmp_1 = entity.isFinale() ? 1 : 0;
        statement.bindLong(18, (long) (_tmp_1));
        statement.bindLong(19, entity.getCreatedAt());
        statement.bindLong(20, entity.getUpdatedAt());
      }
    };
    this.__insertAdapterOfTraktCalendarSyncStateEntity = new d_2<TraktCalendarSyncStateEntity>() {
      @Override
      public String b() {
        // Unlike the other two statements there is no nullif here, so an id of 0 is stored as 0.
        // The sync state row is keyed by whatever id the entity carries, and each save replaces
        // that row.
        return "INSERT OR REPLACE INTO `trakt_calendar_sync_state` (`id`,`last_sync_at`,`last_sync_start_date`,`last_sync_days`,`last_sync_episode_count`,`last_sync_show_count`,`last_sync_success`,`last_sync_error`,`last_sync_duration_ms`,`followed_shows_hash`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(DatabaseCursor statement, TraktCalendarSyncStateEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getLastSyncAt());
        if (entity.getLastSyncStartDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLastSyncStartDate());
        }
        statement.bindLong(4, entity.getLastSyncDays());
        statement.bindLong(5, entity.getLastSyncEpisodeCount());
        statement.bindLong(6, entity.getLastSyncShowCount());
        // last_sync_success is stored as 1 or 0.
        final int _tmp = entity.getLastSyncSuccess() ? 1 : 0;
        statement.bindLong(7, (long) (_tmp));
        if (entity.getLastSyncError() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLastSyncError());
        }
        // The counts and duration are primitives and are always written. Only the start date,
        // error and hash can be NULL.
        statement.bindLong(9, entity.getLastSyncDurationMs());
        if (entity.getFollowedShowsHash() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getFollowedShowsHash());
        }
        statement.bindLong(11, entity.getUpdatedAt());
      }
    };
  }

  // Inserts the episode list on the given connection through the episode adapter.
  public static void insertEpisodes(TraktCalendarDao_Impl dao, ArrayList episodes,
      SqlDatabase connection) {
    dao.__insertAdapterOfTraktCalendarEpisodeEntity.c(connection, episodes);
  }

  // Inserts the sync state on the given connection through the sync state adapter.
  public static void insertSyncState(TraktCalendarDao_Impl dao, TraktCalendarSyncStateEntity state,
      SqlDatabase connection) {
    dao.__insertAdapterOfTraktCalendarSyncStateEntity.d(connection, state);
  }

  public Object deleteAllCalendar(final Completion $completion) {
    return RoomCalls.perform(new NoArgBlock(26), __db, $completion, false, true);
  }

  @Override
  public Object getCalendarShow(final String key, final SuspendCompletion $completion) {
    return RoomCalls.perform(new StringArgBlock(key, 5), __db, $completion, true, false);
  }

  @Override
  public LiveQuery observeFollowedShow(final String key) {
    // Only followed_shows is listed, so episode writes are not among the tables this flow is tied
    // to.
    return RoomFlows.createFlow(__db, new String[]{"followed_shows"}, new StringArgBlock(key, 6));
  }

  @Override
  public Object getCalendarEpisodes(final String key, final Completion $completion) {
    return RoomCalls.perform(new StringArgBlock(key, 4), __db, $completion, true, false);
  }

  @Override
  public Object getCalendarShows(final SuspendCompletion $completion) {
    return RoomCalls.perform(new NoArgBlock(21), __db, $completion, true, false);
  }

  @Override
  public Object runInTransaction(final Completion $completion) {
    return RoomCalls.performInTransaction(new DaoTask(29, this), __db, $completion);
  }

  @Override
  public Object getFollowedShow(final String key, final SuspendCompletion $completion) {
    return RoomCalls.perform(new StringArgBlock(key, 7), __db, $completion, true, false);
  }

  @Override
  public Object updateCalendarTimestamp(final String key, final long timestamp,
      final Completion $completion) {
    return RoomCalls.perform(new StringLongArgBlock(timestamp, key, 4), __db, $completion, false, true);
  }

  @Override
  public LiveQuery observeCalendarSince(final long date) {
    // Both tables are listed, so writes to followed_shows count for this flow as well as writes to
    // the episode table.
    return RoomFlows.createFlow(__db, new String[]{"trakt_calendar_episodes", "followed_shows"}, new LongArgBlock(5, date));
  }

  @Override
  public Object getCalendarRange(final long minMillis, final long maxMillis,
      final Completion $completion) {
    return RoomCalls.perform(new TwoLongArgBlock(minMillis, maxMillis), __db, $completion, true, false);
  }

  @Override
  public Object saveCalendarFlags(final String tmdbId, final String showStatus,
      final boolean isFollowing, final boolean isWatching, final long updatedAt,
      final Completion $completion) {
    return RoomCalls.perform(new FlagsArgBlock(showStatus, isFollowing, isWatching, updatedAt, tmdbId), __db, $completion, false, true);
  }

  @Override
  public Object deleteCalendarBetween(final long fromExclusiveMillis, final long fromMillis,
      final long toMillis, final Completion $completion) {
    return RoomCalls.perform(new ThreeLongArgBlock(fromMillis, toMillis, fromExclusiveMillis), __db, $completion, true, false);
  }

  @Override
  public Object markCalendarWatched(final String episodeId, final long watchedAt,
      final Completion $completion) {
    return RoomCalls.perform(new StringLongArgBlock(watchedAt, episodeId, 6), __db, $completion, false, true);
  }

  @Override
  public Object getCalendarIds(final SuspendCompletion $completion) {
    return RoomCalls.perform(new NoArgBlock(23), __db, $completion, true, false);
  }

  @Override
  public LiveQuery observeCalendarShows() {
    return RoomFlows.createFlow(__db, new String[]{"followed_shows"}, new NoArgBlock(24));
  }

  @Override
  public Object replaceCalendarEntry(final String tmdbId, final String traktId, final String title,
      final String imdbId, final long followedAt, final SuspendCompletion $completion) {
    // Shares its block type with updateCalendarEntry, at 311. Only the trailing 1 versus 0
    // differs, so swapping them swaps which of the two operations runs.
    return RoomCalls.perform(new FourStringArgBlock(tmdbId, traktId, title, imdbId, followedAt, 1), __db, $completion, false, true);
  }

  @Override
  public Object saveCalendarSyncState(final TraktCalendarSyncStateEntity state,
      final SuspendCompletion $completion) {
    return RoomCalls.perform(new InsertBlock(this, state, 1), __db, $completion, false, true);
  }

  @Override
  public Object saveCalendarList(final ArrayList episodes, final SuspendCompletion $completion) {
    // Shares its block type with saveCalendarSyncState, at 295. The trailing 0 versus 1 goes with
    // an episode list versus a single state.
    return RoomCalls.perform(new InsertBlock(this, episodes, 0), __db, $completion, false, true);
  }

  @Override
  public LiveQuery getCalendarShowList() {
    return RoomFlows.createFlow(__db, new String[]{"followed_shows"}, new NoArgBlock(22));
  }

  @Override
  public Object updateCalendarEntry(final String tmdbId, final String traktId, final String title,
      final String imdbId, final long followedAt, final SuspendCompletion $completion) {
    return RoomCalls.perform(new FourStringArgBlock(tmdbId, traktId, title, imdbId, followedAt, 0), __db, $completion, false, true);
  }

  @Override
  public Object updateCalendarCounts(final String syncDate, final int syncDays,
      final int successCounter, final long eventsCounter, final long failureCounter,
      final Completion $completion) {
    return RoomCalls.perform(new CountsArgBlock(failureCounter, syncDate, syncDays, successCounter, eventsCounter), __db, $completion, false, true);
  }

  @Override
  public Object deleteCalendarBefore(final long beforeMillis, final Completion $completion) {
    return RoomCalls.perform(new LongArgBlock(7, beforeMillis), __db, $completion, false, true);
  }

  @Override
  public Object getCalendarEntry(final String key, final long timestamp,
      final SuspendCompletion $completion) {
    return RoomCalls.perform(new StringLongArgBlock(key, timestamp, 5), __db, $completion, true, false);
  }

  @Override
  public Object getCalendarSyncState(final Completion $completion) {
    return RoomCalls.perform(new NoArgBlock(25), __db, $completion, true, false);
  }

  @Override
  public Object getCalendarSince(final long date, final Completion $completion) {
    return RoomCalls.perform(new LongArgBlock(6, date), __db, $completion, true, false);
  }

  @Override
  public Object getCalendarDates(final SuspendCompletion $completion) {
    return RoomCalls.perform(new NoArgBlock(20), __db, $completion, true, false);
  }
}
