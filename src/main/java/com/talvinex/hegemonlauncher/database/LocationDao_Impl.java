/*
 * Stores weather locations and tracks the chosen one through the isSelected column. Writes go
 * through an INSERT OR REPLACE adapter, a delete adapter keyed on id, or small UPDATE statements
 * that either clear every flag or set one. Reads map rows with readLocation and either pick a
 * selected row or list all rows with the selected ones first. The static helpers expose the
 * private adapters to code that already holds a connection. Selection depends on call order:
 * clearing the flags and then setting one leaves only the matching row selected.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;

import java.util.ArrayList;
import java.util.List;

import com.talvinex.hegemonlauncher.model.weather.Location;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `locations` table in the weather database.
 */
public final class LocationDao_Impl implements LocationDao {
    /**
     * The database handed to every Room helper; FlowUtil uses it to re-run observers when the
     * locations table changes.
     */
    private final RoomDatabase __db;
    private final EntityDeleteOrUpdateAdapter<Location> __deleteAdapterOfLocation;
    private final EntityInsertAdapter<Location> __insertAdapterOfLocation;

    public LocationDao_Impl(WeatherDatabase_Impl __db) {
        this.__db = __db;
        // Bind indexes 1 to 10 follow the column order in createQuery. REPLACE means a row that
        // conflicts on a unique or primary key is removed, and the new one is written in its
        // place.
        this.__insertAdapterOfLocation = new EntityInsertAdapter<Location>() {

            @Override
            public final void bind(SQLiteStatement statement, Location entity) {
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
                // The flag is stored as 1 or 0, and readLocation turns any nonzero value back into
                // true.
                statement.bindLong(9, entity.isSelected() ? 1L : 0L);
                statement.bindLong(10, entity.getLastUpdated());
            }

            @Override
            public final String createQuery() {
                return "INSERT OR REPLACE INTO `locations` (`id`,`name`,`latitude`,`longitude`,`country`,`countryCode`,`timezone`,`admin1`,`isSelected`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id is bound, so a delete removes the row with that id whatever the entity's
        // other fields hold.
        this.__deleteAdapterOfLocation = new EntityDeleteOrUpdateAdapter<Location>() {

            @Override
            public final void bind(SQLiteStatement statement, Location entity) {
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
     * Static so that the lambdas below, and other code holding a connection, can reach the private
     * delete adapter.
     */
    public static void deleteLocationRow(LocationDao_Impl dao, Location entity, SQLiteConnection _connection) {
        dao.__deleteAdapterOfLocation.handle(_connection, entity);
    }

    /**
     * The counterpart for the insert adapter; it writes on the passed connection.
     */
    public static void insertLocationRow(LocationDao_Impl dao, Location entity, SQLiteConnection _connection) {
        dao.__insertAdapterOfLocation.insert(_connection, entity);
    }

    /**
     * Column positions are looked up by name, so this works for SELECT * in any column order and
     * throws when a column is missing. Only countryCode, timezone and admin1 are null-checked
     * before reading.
     */
    private static Location readLocation(SQLiteStatement _stmt) {
        final int _id = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _name = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _latitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _longitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _country = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country");
        final int _countryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "countryCode");
        final int _timezone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timezone");
        final int _admin1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "admin1");
        final int _isSelected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isSelected");
        final int _lastUpdated = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdated");
        return new Location(_stmt.getText(_id), _stmt.getText(_name), _stmt.getDouble(_latitude),
                _stmt.getDouble(_longitude), _stmt.getText(_country),
                _stmt.isNull(_countryCode) ? null : _stmt.getText(_countryCode),
                _stmt.isNull(_timezone) ? null : _stmt.getText(_timezone),
                _stmt.isNull(_admin1) ? null : _stmt.getText(_admin1),
                _stmt.getLong(_isSelected) != 0, _stmt.getLong(_lastUpdated));
    }

    private static Location querySelected(SQLiteConnection _connection) {
        // LIMIT 1 with no ORDER BY: if several rows are selected, which one comes back is not fixed.
        final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM locations WHERE isSelected = 1 LIMIT 1");
        try {
            return _stmt.step() ? readLocation(_stmt) : null;
        } finally {
            _stmt.close();
        }
    }

    /**
     * Binds arg as parameter 1 only when it is non-null, so null is passed for statements without
     * placeholders. Returning Unit lets it serve directly as a Room block.
     */
    private static Unit execute(SQLiteConnection _connection, String sql, String arg) {
        final SQLiteStatement _stmt = _connection.prepare(sql);
        try {
            if (arg != null) {
                _stmt.bindText(1, arg);
            }
            _stmt.step();
        } finally {
            _stmt.close();
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object getLocations(Continuation<? super Location> continuation) {
        // Read-only and outside a transaction; yields a selected location, or null when no row has
        // isSelected = 1.
        return DBUtil.performSuspending(this.__db, true, false, LocationDao_Impl::querySelected, continuation);
    }

    @Override
    public final Object insertLocation(Location location, Continuation<? super Unit> continuation) {
        // Writes inside a transaction; an existing row with the same key is replaced, not
        // duplicated.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            insertLocationRow(this, location, _connection);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Flow<Location> observeLocation() {
        // Re-runs querySelected whenever the locations table is invalidated, emitting null while
        // no row is selected.
        return FlowUtil.createFlow(this.__db, false, new String[]{"locations"}, LocationDao_Impl::querySelected);
    }

    @Override
    public final Object updateLocation(Location location, Continuation<? super Unit> continuation) {
        // Runs the delete adapter, so the row with this location's id is removed and nothing is
        // rewritten.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            deleteLocationRow(this, location, _connection);
            return Unit.INSTANCE;
        }, continuation);
    }

    @Override
    public final Object getLastLocation(Continuation<? super Unit> continuation) {
        // Clears the flag on every row; until some row is set back to 1, no location is selected.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> execute(_connection, "UPDATE locations SET isSelected = 0", null), continuation);
    }

    @Override
    public final Flow<List<Location>> observeLocations() {
        // Re-runs whenever locations changes and builds a fresh list each time; an empty table
        // yields an empty list.
        return FlowUtil.createFlow(this.__db, false, new String[]{"locations"}, _connection -> {
            // Selected rows sort first. Within each group, names sort ascending.
            final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM locations ORDER BY isSelected DESC, name ASC");
            try {
                final List<Location> _result = new ArrayList<>();
                while (_stmt.step()) {
                    _result.add(readLocation(_stmt));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public final Object findLocation(String id, Continuation<? super Unit> continuation) {
        // The default body runs in one transaction, so the clear and the select land together.
        return DBUtil.performInTransactionSuspending(this.__db,
                (Continuation<? super Unit> _cont) -> LocationDao.super.findLocation(id, _cont), continuation);
    }

    @Override
    public final Object getLocationByKey(String key, Continuation<? super Unit> continuation) {
        // Sets the flag only on the row whose id equals key and leaves other rows as they are, so
        // without a prior clear, several rows can end up selected. A key matching no id changes
        // nothing.
        return DBUtil.performSuspending(this.__db, false, true,
                _connection -> execute(_connection, "UPDATE locations SET isSelected = 1 WHERE id = ?", key), continuation);
    }
}
