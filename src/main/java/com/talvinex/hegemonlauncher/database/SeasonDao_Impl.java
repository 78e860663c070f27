package com.talvinex.hegemonlauncher.database;

import G6.e4_2;

import androidx.room.RoomDatabase;

import app.database.query.MediaQueryTask;
import app.dispatch.DispatchLambda;

import java.util.ArrayList;

/**
 * DAO for the `seasons` table. Every read and write is handed to e4_2 together with the database
 * passed to the constructor.
 */
public final class SeasonDao_Impl implements SeasonDao {
    private final RoomDatabase database;
    private final androidx.room.d_2 insertAdapterOfSeasonEntity;

    public SeasonDao_Impl(final MovieDatabase_Impl database) {
        super();
        this.database = database;
        // Indices are 1-based and follow the column list in the INSERT below, so index 2 is
        // `show_tmdb_id` and index 27 is `progress_updated_at`. Reordering either side without the
        // other puts values in the wrong columns.
        this.insertAdapterOfSeasonEntity = new androidx.room.d_2() {
            @Override
            public final void a(final V3.c_2 statement, final Object item) {
                final SeasonEntity entity = (SeasonEntity) item;
                // The id is always bound. The nullif in the SQL turns an id of 0 into NULL, so an
                // entity with id 0 never writes a literal 0 into `id`.
                statement.f(1, entity.h());
                // Nullable getters take the null branch when they return null. The other getters
                // are always bound as values.
                if (entity.t() == null) {
                    statement.j(2);
                }
                else {
                    statement.E(2, entity.t());
                }
                if (entity.u() == null) {
                    statement.j(3);
                }
                else {
                    statement.f(3, (long)entity.u());
                }
                if (entity.s() == null) {
                    statement.j(4);
                }
                else {
                    statement.E(4, entity.s());
                }
                if (entity.p() == null) {
                    statement.j(5);
                }
                else {
                    statement.f(5, (long)entity.p());
                }
                if (entity.q() == null) {
                    statement.j(6);
                }
                else {
                    statement.f(6, (long)entity.q());
                }
                if (entity.r() == null) {
                    statement.j(7);
                }
                else {
                    statement.f(7, (long)entity.r());
                }
                statement.f(8, (long)entity.o());
                if (entity.i() == null) {
                    statement.j(9);
                }
                else {
                    statement.E(9, entity.i());
                }
                if (entity.k() == null) {
                    statement.j(10);
                }
                else {
                    statement.E(10, entity.k());
                }
                if (entity.b() == null) {
                    statement.j(11);
                }
                else {
                    statement.E(11, entity.b());
                }
                statement.f(12, entity.c());
                // In this call the value comes first and the index second, unlike the surrounding
                // calls. The same holds at indices 15 and 20.
                statement.i(entity.x(), 13);
                statement.f(14, (long)entity.y());
                statement.i(entity.z(), 15);
                statement.f(16, (long)entity.A());
                statement.f(17, entity.f());
                statement.f(18, entity.d());
                statement.f(19, (long)entity.B());
                statement.i(entity.m(), 20);
                if (entity.l() == null) {
                    statement.j(21);
                }
                else {
                    statement.E(21, entity.l());
                }
                if (entity.j() == null) {
                    statement.j(22);
                }
                else {
                    statement.E(22, entity.j());
                }
                if (entity.v() == null) {
                    statement.j(23);
                }
                else {
                    statement.E(23, entity.v());
                }
                // `tmdb_metadata_loaded` and `episodes_loaded` are stored as 1 or 0.
                statement.f(24, entity.w() ? 1L : 0L);
                statement.f(25, entity.g() ? 1L : 0L);
                statement.f(26, entity.e());
                statement.f(27, entity.n());
            }

            @Override
            public final String b() {
                // INSERT OR REPLACE removes a row that conflicts on a unique key before inserting,
                // so a save overwrites instead of failing. The 27 placeholders pair with indices 1
                // to 27.
                return "INSERT OR REPLACE INTO `seasons` (`id`,`show_tmdb_id`,`show_trakt_id`,`show_title`,`season_tmdb_id`,`season_trakt_id`,`season_tvdb_id`,`season_number`,`name`,`overview`,`air_date`,`air_date_millis`,`tmdb_rating`,`tmdb_vote_count`,`trakt_rating`,`trakt_votes`,`episode_count`,`aired_episodes`,`watched_episodes`,`progress`,`poster_path`,`network`,`tmdb_internal_id`,`tmdb_metadata_loaded`,`episodes_loaded`,`cached_at`,`progress_updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Static, so code outside this class can reach the private adapter with an explicit DAO and
     * connection.
     */
    public static void insertSeasonList(final SeasonDao_Impl seasonDao_Impl, final ArrayList list, final V3.a_2 connection) {
        seasonDao_Impl.insertAdapterOfSeasonEntity.c(connection, list);
    }

    /**
     * Single-entity counterpart of insertSeasonList that also returns the adapter's Long result.
     */
    public static Long insertSeasonEntity(final SeasonDao_Impl seasonDao_Impl, final SeasonEntity seasonEntity, final V3.a_2 connection) {
        return seasonDao_Impl.insertAdapterOfSeasonEntity.e(connection, seasonEntity);
    }

    @Override
    public final Object deleteSeason(final int seasonNumber, final String showId, final r9.c_2 continuation) {
        return e4_2.d(new MediaDatabaseQuery(showId, seasonNumber, 3), this.database, continuation, true, false);
    }

    @Override
    public final Object deleteSeasons(final ArrayList list, final r9.c_2 continuation) {
        // Uses e4_2.c rather than e4_2.d. upsertSeasons uses the same task class with 1 instead of
        // 0.
        return e4_2.c(new SeasonReplaceTask(this, list, 0), this.database, continuation);
    }

    @Override
    public final Object deleteSeasonsByContentId(final String contentId, final r9.c_2 continuation) {
        return e4_2.d(new MediaQueryTask(contentId, 27), this.database, continuation, true, false);
    }

    @Override
    public final Object getSeason(final int seasonNumber, final String showId, final t9.c_2 continuation) {
        return e4_2.d(new MediaDatabaseQuery(showId, seasonNumber, 2), this.database, continuation, true, false);
    }

    @Override
    public final Object getSeasonsByContentId(final String contentId, final t9.c_2 continuation) {
        return e4_2.d(new MediaQueryTask(contentId, 28), this.database, continuation, true, false);
    }

    @Override
    public final Object updateSeasonCounts(final String showId, final int seasonNumber, final int count, final long timestamp, final r9.c_2 continuation) {
        // The task takes count and seasonNumber before timestamp and showId, which is not this
        // method's parameter order.
        return e4_2.d(new EpisodeStatusUpdate(count, seasonNumber, timestamp, showId), this.database, continuation, false, true);
    }

    @Override
    public final Object updateSeasonProgress(final String showId, final int seasonNumber, final int watchedCount, final int airedCount, final long timestamp, final r9.c_2 continuation) {
        // The argument order differs from the parameters: watchedCount, airedCount, seasonNumber,
        // timestamp, showId.
        return e4_2.d(new SeasonUpdateQuery(watchedCount, airedCount, seasonNumber, timestamp, showId), this.database, continuation, false, true);
    }

    @Override
    public final Object updateSeasonState(final String showId, final int seasonNumber, final long timestamp, final r9.c_2 continuation) {
        // Differs from updateSeasonTimestamp only in the second task argument, which is 0 here and
        // 1 there.
        return e4_2.d(new SeasonCacheUpdate(seasonNumber, 0, timestamp, showId), this.database, continuation, false, true);
    }

    @Override
    public final Object updateSeasonTimestamp(final String showId, final int seasonNumber, final long timestamp, final r9.c_2 continuation) {
        return e4_2.d(new SeasonCacheUpdate(seasonNumber, 1, timestamp, showId), this.database, continuation, false, true);
    }

    @Override
    public final Object updateSyncedAt(final String showId, final long timestamp, final r9.c_2 continuation) {
        // Works per show only, since no season number is passed.
        return e4_2.d(new MultiStatementAction(timestamp, showId, 3), this.database, continuation, false, true);
    }

    @Override
    public final Object upsertSeason(final SeasonEntity seasonEntity, final r9.c_2 continuation) {
        return e4_2.d(new DispatchLambda(this, seasonEntity, 26), this.database, continuation, false, true);
    }

    @Override
    public final Object upsertSeasons(final ArrayList list, final r9.c_2 continuation) {
        return e4_2.d(new SeasonReplaceTask(this, list, 1), this.database, continuation, false, true);
    }
}
