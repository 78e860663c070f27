package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.dispatch.DispatchLambda;
import app.database.query.MediaQueryTask;
import util.DatabaseCalls;
import util.FlowHelper;

import com.talvinex.hegemonlauncher.model.weather.Location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `locations` table in the weather database. DatabaseQueryRunner codes 1 to 4 are
 * used here, and code 0 in EpisodeDao_Impl.deleteAll. Since one class spans both DAOs, each code
 * must stay distinct.
 */
public final class LocationDao_Impl implements LocationDao {
    private final RoomDatabase __db;
    private final EntityDeleteOrUpdateAdapter __deleteAdapterOfLocation;
    private final EntityInsertAdapter __insertAdapterOfLocation;

    public LocationDao_Impl(WeatherDatabase_Impl __db) {
        this.__db = __db;
        // Column order in bind must match createQuery's list of 10 columns. OR REPLACE means
        // inserting a location whose id already exists replaces that whole row.
        this.__insertAdapterOfLocation = new EntityInsertAdapter() {

            @Override
            public final void bind(SQLiteStatement statement, Object value) {
                Location entity = (Location) value;
                // A null id is bound as NULL rather than rejected. The delete adapter matches with
                // `id = ?`, so deleting such an entity removes nothing.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, entity.getName());
                }
                statement.bindDouble(3, entity.getLatitude());
                statement.bindDouble(4, entity.getLongitude());
                if (entity.getCountry() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, entity.getCountry());
                }
                if (entity.getCountryCode() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, entity.getCountryCode());
                }
                if (entity.getTimezone() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, entity.getTimezone());
                }
                if (entity.getAdmin1() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, entity.getAdmin1());
                }
                // Stored as 1 or 0, since SQLite has no boolean type.
                statement.bindLong(9, entity.isSelected() ? 1L : 0L);
                statement.bindLong(10, entity.getLastUpdated());
            }

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `locations` (`id`,`name`,`latitude`,`longitude`,`country`,`countryCode`,`timezone`,`admin1`,`isSelected`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound. The entity's other fields play no part in which row is deleted.
        this.__deleteAdapterOfLocation = new EntityDeleteOrUpdateAdapter() {

            @Override
            public final void bind(SQLiteStatement statement, Object value) {
                Location entity = (Location) value;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, entity.getId());
                }
            }

            @Override
            public final String createQuery() {
                return "DELETE FROM `locations` WHERE `id` = ?";
            }
        };
    }

    /**
     * Runs on the caller's connection. Any transaction around it belongs to the caller.
     */
    public static void deleteLocationRow(LocationDao_Impl dao, Location entity, SQLiteConnection _connection) {
        dao.__deleteAdapterOfLocation.handle(_connection, entity);
    }

    public static void insertLocationRow(LocationDao_Impl dao, Location entity, SQLiteConnection _connection) {
        dao.__insertAdapterOfLocation.insert(_connection, entity);
    }

    @Override
    public final Object getLocations(Continuation continuation) {
        return DatabaseCalls.execute(new DatabaseQueryRunner(1), this.__db, continuation, true, false);
    }

    @Override
    public final Object insertLocation(Location location, ContinuationImpl continuation) {
        return DatabaseCalls.execute(new LocationDaoTransaction(this, location, 0), this.__db, continuation, false, true);
    }

    @Override
    public final Flow observeLocation() {
        return FlowHelper.createFlow(this.__db, new String[]{"locations"}, new DatabaseQueryRunner(3));
    }

    @Override
    public final Object updateLocation(Location location, Continuation continuation) {
        return DatabaseCalls.execute(new LocationDaoTransaction(this, location, 1), this.__db, continuation, false, true);
    }

    @Override
    public final Object getLastLocation(ContinuationImpl continuation) {
        return DatabaseCalls.execute(new DatabaseQueryRunner(4), this.__db, continuation, false, true);
    }

    @Override
    public final Flow observeLocations() {
        return FlowHelper.createFlow(this.__db, new String[]{"locations"}, new DatabaseQueryRunner(2));
    }

    @Override
    public final Object findLocation(String id, Continuation continuation) {
        // This is the only method here that goes through executeInTransaction.
        return DatabaseCalls.executeInTransaction(new DispatchLambda(this, id, 21), this.__db, continuation);
    }

    @Override
    public final Object getLocationByKey(String key, Continuation continuation) {
        return DatabaseCalls.execute(new MediaQueryTask(key, 11), this.__db, continuation, false, true);
    }
}
