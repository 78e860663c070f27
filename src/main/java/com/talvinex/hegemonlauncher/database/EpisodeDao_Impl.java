package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.database.query.MediaQueryTask;
import util.DatabaseCalls;
import util.FlowHelper;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `episodes` table. Each method builds a small task object and passes it with the
 * database to DatabaseCalls or FlowHelper. Several task classes serve more than one method, and
 * the int argument picks which statement they run. EpisodeQuery takes 0 to 3 here, and
 * MediaQueryTask takes 7 to 10 here and 11 in LocationDao_Impl, so swapping a code silently
 * changes the query.
 */
public final class EpisodeDao_Impl implements EpisodeDao {
    private final RoomDatabase __db;
    private final EntityInsertAdapter __insertAdapterOfEpisodeEntity;

    public EpisodeDao_Impl(MovieDatabase_Impl __db) {
        this.__db = __db;
        // Each bind position N fills the Nth column in createQuery's list, and there are 32 in
        // all. Adding, removing or reordering a column means changing both lists together, or
        // values land in the wrong columns.
        this.__insertAdapterOfEpisodeEntity = new EntityInsertAdapter() {

            @Override
            public final void bind(SQLiteStatement statement, Object value) {
                EpisodeEntity episodeEntity = (EpisodeEntity) value;
                // The query wraps this slot in nullif(?, 0), so an id of 0 is written as NULL, not
                // 0.
                statement.bindLong(1, episodeEntity.getId());
                // Each nullable field is checked before binding. The Integer fields are unboxed
                // with intValue, which would throw NullPointerException on null.
                if (episodeEntity.getShowTmdbId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, episodeEntity.getShowTmdbId());
                }
                if (episodeEntity.getShowTraktId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, episodeEntity.getShowTraktId().intValue());
                }
                if (episodeEntity.getShowImdbId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, episodeEntity.getShowImdbId());
                }
                if (episodeEntity.getShowTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, episodeEntity.getShowTitle());
                }
                if (episodeEntity.getEpisodeTmdbId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, episodeEntity.getEpisodeTmdbId().intValue());
                }
                if (episodeEntity.getEpisodeTraktId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, episodeEntity.getEpisodeTraktId().intValue());
                }
                if (episodeEntity.getEpisodeImdbId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, episodeEntity.getEpisodeImdbId());
                }
                if (episodeEntity.getEpisodeTvdbId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, episodeEntity.getEpisodeTvdbId().intValue());
                }
                // Season and episode are primitives, so they are always bound and these columns
                // never receive NULL from this adapter.
                statement.bindLong(10, episodeEntity.getSeason());
                statement.bindLong(11, episodeEntity.getEpisode());
                if (episodeEntity.getTitle() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, episodeEntity.getTitle());
                }
                if (episodeEntity.getOverview() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, episodeEntity.getOverview());
                }
                if (episodeEntity.getAirDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, episodeEntity.getAirDate());
                }
                // Unlike air_date, the millis value has no null branch, so a missing date still
                // writes whatever number the entity holds.
                statement.bindLong(15, episodeEntity.getAirDateMillis());
                if (episodeEntity.getRuntime() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, episodeEntity.getRuntime().intValue());
                }
                statement.bindDouble(17, episodeEntity.getRating());
                statement.bindLong(18, episodeEntity.getVoteCount());
                statement.bindDouble(19, episodeEntity.getProgress());
                if (episodeEntity.getWatchStatus() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, episodeEntity.getWatchStatus());
                }
                statement.bindLong(21, episodeEntity.getPlays());
                statement.bindLong(22, episodeEntity.getLastWatchedAt());
                statement.bindLong(23, episodeEntity.getPausedAt());
                statement.bindLong(24, episodeEntity.getProgressUpdatedAt());
                statement.bindLong(25, episodeEntity.getLastUpdatedAt());
                if (episodeEntity.getPlaybackId() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindLong(26, episodeEntity.getPlaybackId());
                }
                if (episodeEntity.getStillPath() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, episodeEntity.getStillPath());
                }
                if (episodeEntity.getPosterPath() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, episodeEntity.getPosterPath());
                }
                if (episodeEntity.getLandscapePoster() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, episodeEntity.getLandscapePoster());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0.
                statement.bindLong(30, episodeEntity.getTmdbMetadataLoaded() ? 1L : 0L);
                statement.bindLong(31, episodeEntity.getCachedAt());
                if (episodeEntity.getSource() == null) {
                    statement.bindNull(32);
                } else {
                    statement.bindText(32, episodeEntity.getSource());
                }
            }

            @Override
            public final String createQuery() {
                // OR REPLACE deletes any row that conflicts on a unique key and writes the whole
                // entity. Every column, including progress, plays and watch timestamps, takes the
                // entity's values, not the old row's.
                return "INSERT OR REPLACE INTO `episodes` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_imdb_id`,`show_title`,`episode_tmdb_id`,`episode_trakt_id`,`episode_imdb_id`,`episode_tvdb_id`,`season`,`episode`,`title`,`overview`,`air_date`,`air_date_millis`,`runtime`,`rating`,`vote_count`,`progress`,`watch_status`,`plays`,`last_watched_at`,`paused_at`,`progress_updated_at`,`last_updated_at`,`playback_id`,`still_path`,`poster_path`,`landscape_poster`,`tmdb_metadata_loaded`,`cached_at`,`source`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Uses the caller's connection and returns the row id that insertAndReturnId reports for this
     * insert.
     */
    public static Long insertEpisodeBody(EpisodeDao_Impl dao, EpisodeEntity episodeEntity, SQLiteConnection connection) {
        return dao.__insertAdapterOfEpisodeEntity.insertAndReturnId(connection, episodeEntity);
    }

    /**
     * The list is raw. Every element must be an EpisodeEntity, or the cast in bind throws
     * ClassCastException partway through the list.
     */
    public static void insertEpisodesBody(EpisodeDao_Impl dao, ArrayList episodes, SQLiteConnection connection) {
        dao.__insertAdapterOfEpisodeEntity.insert(connection, episodes);
    }

    @Override
    public final Object upsertEpisodes(ArrayList episodes, Continuation continuation) {
        // EpisodeDaoAction code 1 is used here, and code 0 in insertAll.
        return DatabaseCalls.execute(new EpisodeDaoAction(this, episodes, 1), this.__db, continuation, false, true);
    }

    @Override
    public final Object getEpisodeId(String showId, int season, int episode, SuspendLambda continuation) {
        return DatabaseCalls.execute(new EpisodeQuery(season, episode, 1, showId), this.__db, continuation, false, true);
    }

    @Override
    public final Object updateLastWatched(String showId, int season, int episode, long timestamp, Continuation continuation) {
        // EpisodeStatusUpdate codes 2, 1 and 0 belong to updateLastWatched, updateWatchedAt and
        // updateLastPosition. Each passes its long value in the same constructor slot.
        return DatabaseCalls.execute(new EpisodeStatusUpdate(season, episode, 2, timestamp, showId), this.__db, continuation, false, true);
    }

    @Override
    public final Object getEpisodeByNumber(int number, String showId, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new MediaDatabaseQuery(showId, number, 1), this.__db, continuation, true, false);
    }

    @Override
    public final Object updatePlayback(String showId, int season, int episode, int value, long timestamp, long updatedAt, SuspendLambda continuation) {
        return DatabaseCalls.execute(new EpisodeWatchedUpdate(value, timestamp, updatedAt, showId, season, episode), this.__db, continuation, false, true);
    }

    @Override
    public final Object updateTmdbMetadata(String showId, int season, int episode, Integer episodeTmdbId, String title, String overview, String airDate, String stillPath, double rating, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new EpisodeMetadataUpdate(episodeTmdbId, title, overview, airDate, stillPath, rating, showId, season, episode), this.__db, continuation, false, true);
    }

    @Override
    public final Object findEpisode(int season, int episode, String showId, Continuation continuation) {
        return DatabaseCalls.execute(new EpisodeQuery(season, episode, 0, showId), this.__db, continuation, true, false);
    }

    @Override
    public final Object deleteEpisode(String showId, int season, int episode, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new EpisodeQuery(season, episode, 3, showId), this.__db, continuation, true, false);
    }

    @Override
    public final Object updateWatchedAt(String showId, int season, int episode, long timestamp, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new EpisodeStatusUpdate(season, episode, 1, timestamp, showId), this.__db, continuation, false, true);
    }

    @Override
    public final Object upsertEpisode(EpisodeEntity episodeEntity, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new EpisodeDaoTransaction(this, episodeEntity, 0), this.__db, continuation, false, true);
    }

    @Override
    public final Flow observeEpisodes(String showId) {
        // Only `episodes` is listed as the table this flow depends on.
        return FlowHelper.createFlow(this.__db, new String[]{"episodes"}, new MediaQueryTask(showId, 7));
    }

    @Override
    public final Object updateProgressDetails(String showId, int season, int episode, double progress, long timestamp, long updatedAt, SuspendLambda continuation) {
        return DatabaseCalls.execute(new EpisodePlaybackUpdate(progress, timestamp, updatedAt, showId, season, episode), this.__db, continuation, false, true);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        return DatabaseCalls.execute(new DatabaseQueryRunner(0), this.__db, continuation, true, false);
    }

    @Override
    public final Flow observeSeason(int season, String showId) {
        return FlowHelper.createFlow(this.__db, new String[]{"episodes"}, new MediaDatabaseQuery(showId, season, 0));
    }

    @Override
    public final Flow observeEpisode(int season, String showId, int episode) {
        return FlowHelper.createFlow(this.__db, new String[]{"episodes"}, new EpisodeQuery(season, episode, 2, showId));
    }

    @Override
    public final Object getEpisodeIds(String showId, Continuation continuation) {
        return DatabaseCalls.execute(new MediaQueryTask(showId, 10), this.__db, continuation, true, false);
    }

    @Override
    public final Object insertEpisode(EpisodeEntity episodeEntity, ContinuationImpl continuation) {
        // Unlike upsertEpisode, this goes through executeInTransaction, even though both use
        // EpisodeDaoTransaction (codes 1 and 0).
        return DatabaseCalls.executeInTransaction(new EpisodeDaoTransaction(this, episodeEntity, 1), this.__db, continuation);
    }

    @Override
    public final Object deleteEpisodesForShow(String showId, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new MediaQueryTask(showId, 9), this.__db, continuation, true, false);
    }

    @Override
    public final Object getEpisodesByShow(String showId, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new MediaQueryTask(showId, 8), this.__db, continuation, true, false);
    }

    @Override
    public final Object insertAll(ArrayList episodes, Continuation continuation) {
        return DatabaseCalls.executeInTransaction(new EpisodeDaoAction(this, episodes, 0), this.__db, continuation);
    }

    @Override
    public final Object updateLastPosition(String showId, int season, int episode, long position, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new EpisodeStatusUpdate(season, episode, 0, position, showId), this.__db, continuation, false, true);
    }
}
