package com.talvinex.hegemonlauncher.database;

import G6.e4_2;

import androidx.room.RoomDatabase;

import app.dispatch.DispatchLambda;

import app.dispatch.SyncStateQuery;

/**
 * DAO for `simkl_sync_state`. Reads and writes go through e4_2 on the database given to the
 * constructor.
 */
public final class SimklDao_Impl implements SimklDao {
    private final RoomDatabase database;
    private final androidx.room.d_2 insertAdapterOfSimklSyncStateEntity;

    public SimklDao_Impl(final MovieDatabase_Impl database) {
        super();
        this.database = database;
        // Indices 1 to 29 follow the column list, with `id` first and `updated_at` last. A change
        // on one side must be mirrored on the other.
        this.insertAdapterOfSimklSyncStateEntity = new androidx.room.d_2() {
            @Override
            public final void a(final V3.c_2 statement, final Object item) {
                final SimklSyncStateEntity entity = (SimklSyncStateEntity) item;
                // The id is bound as given, with no nullif, so an id of 0 is stored as 0.
                statement.f(1, entity.i());
                // Every text column takes the null branch when its getter returns null. Only
                // indices 1, 18, 19, 20 and 27 to 29 are always bound.
                if (entity.b() == null) {
                    statement.j(2);
                }
                else {
                    statement.E(2, entity.b());
                }
                if (entity.w() == null) {
                    statement.j(3);
                }
                else {
                    statement.E(3, entity.w());
                }
                if (entity.u() == null) {
                    statement.j(4);
                }
                else {
                    statement.E(4, entity.u());
                }
                if (entity.v() == null) {
                    statement.j(5);
                }
                else {
                    statement.E(5, entity.v());
                }
                if (entity.t() == null) {
                    statement.j(6);
                }
                else {
                    statement.E(6, entity.t());
                }
                if (entity.x() == null) {
                    statement.j(7);
                }
                else {
                    statement.E(7, entity.x());
                }
                if (entity.f() == null) {
                    statement.j(8);
                }
                else {
                    statement.E(8, entity.f());
                }
                if (entity.d() == null) {
                    statement.j(9);
                }
                else {
                    statement.E(9, entity.d());
                }
                if (entity.e() == null) {
                    statement.j(10);
                }
                else {
                    statement.E(10, entity.e());
                }
                if (entity.g() == null) {
                    statement.j(11);
                }
                else {
                    statement.E(11, entity.g());
                }
                if (entity.A() == null) {
                    statement.j(12);
                }
                else {
                    statement.E(12, entity.A());
                }
                if (entity.B() == null) {
                    statement.j(13);
                }
                else {
                    statement.E(13, entity.B());
                }
                if (entity.s() == null) {
                    statement.j(14);
                }
                else {
                    statement.E(14, entity.s());
                }
                if (entity.z() == null) {
                    statement.j(15);
                }
                else {
                    statement.E(15, entity.z());
                }
                if (entity.y() == null) {
                    statement.j(16);
                }
                else {
                    statement.E(16, entity.y());
                }
                if (entity.j() == null) {
                    statement.j(17);
                }
                else {
                    statement.E(17, entity.j());
                }
                // `full_sync_required` is stored as 1 or 0.
                statement.f(18, entity.h() ? 1L : 0L);
                statement.f(19, entity.m());
                statement.f(20, entity.q());
                if (entity.r() == null) {
                    statement.j(21);
                }
                else {
                    statement.E(21, entity.r());
                }
                if (entity.o() == null) {
                    statement.j(22);
                }
                else {
                    statement.E(22, entity.o());
                }
                if (entity.p() == null) {
                    statement.j(23);
                }
                else {
                    statement.E(23, entity.p());
                }
                if (entity.k() == null) {
                    statement.j(24);
                }
                else {
                    statement.E(24, entity.k());
                }
                if (entity.n() == null) {
                    statement.j(25);
                }
                else {
                    statement.E(25, entity.n());
                }
                if (entity.l() == null) {
                    statement.j(26);
                }
                else {
                    statement.E(26, entity.l());
                }
                statement.f(27, entity.C());
                statement.f(28, entity.c());
                statement.f(29, entity.D());
            }

            @Override
            public final String b() {
                return "INSERT OR REPLACE INTO `simkl_sync_state` (`id`,`all_activities_at`,`movies_watched_at`,`movies_paused_at`,`movies_rated_at`,`movies_collected_at`,`movies_watchlisted_at`,`episodes_watched_at`,`episodes_paused_at`,`episodes_rated_at`,`episodes_watchlisted_at`,`shows_rated_at`,`shows_watchlisted_at`,`lists_updated_at`,`settings_updated_at`,`playback_updated_at`,`last_activities_hash`,`full_sync_required`,`last_full_sync_at`,`last_sync_at`,`last_watchlist_sync_from`,`last_movies_sync_from`,`last_shows_sync_from`,`last_anime_sync_from`,`last_movie_playback_sync_from`,`last_episode_playback_sync_from`,`sync_version`,`created_at`,`updated_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
    }

    /**
     * Static, so code outside this class can reach the private adapter.
     */
    public static void insertSyncStateEntity(final SimklDao_Impl simklDao_Impl, final SimklSyncStateEntity simklSyncStateEntity, final V3.a_2 connection) {
        simklDao_Impl.insertAdapterOfSimklSyncStateEntity.d(connection, simklSyncStateEntity);
    }

    @Override
    public final Object clearSyncState(final r9.c_2 continuation) {
        // This write passes false, true as the final flags. getSyncState, a read, passes true,
        // false.
        return e4_2.d(new DatabaseQueryRunner(19), this.database, continuation, false, true);
    }

    @Override
    public final Object getAllSyncStates(final t9.c_2 continuation) {
        // Uses e4_2.c with a task that holds this DAO, whereas getSyncState uses e4_2.d with a
        // plain query runner.
        return e4_2.c(new SyncStateQuery(28, this), this.database, continuation);
    }

    @Override
    public final Object getSyncState(final r9.c_2 continuation) {
        return e4_2.d(new DatabaseQueryRunner(18), this.database, continuation, true, false);
    }

    @Override
    public final Object insertSyncState(final SimklSyncStateEntity simklSyncStateEntity, final t9.c_2 continuation) {
        // The entity goes through DispatchLambda with 29 and the write flags.
        return e4_2.d(new DispatchLambda(this, simklSyncStateEntity, 29), this.database, continuation, false, true);
    }
}
