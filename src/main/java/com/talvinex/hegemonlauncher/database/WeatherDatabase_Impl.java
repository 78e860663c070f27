/*
 * Room database implementation for two tables, locations and weather_data: it declares their
 * schema, checks the stored schema when a database is opened, and hands out one DAO of each kind.
 * Room obtains a delegate from createOpenDelegate whose callbacks create, drop and validate the
 * tables at version 2, and its onOpen starts the invalidation tracker so observers learn of writes
 * to either table. The DAO accessors share this object's monitor with double-checked locking on
 * volatile fields, so each DAO is built at most once per database object. No auto migrations or
 * type converters are declared.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;
import androidx.room.util.TableInfo;
import androidx.room.util.DBUtil;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;





import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class WeatherDatabase_Impl extends WeatherDatabase {
  // Volatile so a DAO assigned inside the synchronized block is seen fully built by a thread
  // reading it on the unlocked fast path.
  private volatile LocationDao _locationDao;

  private volatile WeatherDao _weatherDao;

  @Override
  public void clearAllTables() {
    // Clears only the tables named here; a table added later must be listed too, or clearAllTables
    // leaves its rows in place.
    super.performClear(false, "locations", "weather_data");
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, declaring no shadow tables or views, so only the two named tables are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "locations","weather_data");
  }

  @Override
  protected final RoomOpenDelegate createOpenDelegate() {
    // The identity hash here is the same literal written to room_master_table in createAllTables,
    // so the two must stay equal.
    return new RoomOpenDelegate(2,
   "883cbf7d003664f9ce15d8a8918434b1",
   "7a0d2e23a73c4d37ada84ce836734b2b") {
      @Override
      public void createAllTables(final SQLiteConnection db) {
        // Column types and NOT NULL flags here must agree with the expectations built in
        // onValidateSchema, or validation fails on the next open.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `locations` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `country` TEXT NOT NULL, `countryCode` TEXT, `timezone` TEXT, `admin1` TEXT, `isSelected` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // locationId is the sole primary key, so each location holds at most one weather row; no
        // foreign key links it to locations, so removing a location does not remove its weather
        // row.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `weather_data` (`locationId` TEXT NOT NULL, `temperature` REAL NOT NULL, `weatherCode` INTEGER NOT NULL, `windSpeed` REAL NOT NULL, `windDirection` INTEGER, `pressure` REAL, `humidity` INTEGER, `apparentTemperature` REAL, `dewPoint` REAL, `uvIndex` REAL, `precipitationProbability` INTEGER, `timestamp` INTEGER NOT NULL, `sunrise` INTEGER, `sunset` INTEGER, `timezone` TEXT, PRIMARY KEY(`locationId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row however often this
        // runs.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '883cbf7d003664f9ce15d8a8918434b1')");
      }

      @Override
      public void dropAllTables(final SQLiteConnection db) {
        // Drops only the two entity tables; room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `locations`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `weather_data`");
      }

      @Override
      public void onCreate(final SQLiteConnection db) {
      }

      @Override
      public void onOpen(final SQLiteConnection db) {
        // Without this call the invalidation tracker has no connection to watch, and observers of
        // either table would not hear of changes.
        WeatherDatabase_Impl.this.internalInitInvalidationTracker(db);
      }

      @Override
      public void onPostMigrate(final SQLiteConnection db) {
      }

      @Override
      public void onPreMigrate(final SQLiteConnection db) {
        // Runs Room's pre-migration step that removes FTS sync triggers before any schema change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          final SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsLocations = new HashMap<String, TableInfo.Column>(10);
        // The argument 1 after notNull is the primary-key position, marking id as the only key
        // column; the other columns pass 0.
        _columnsLocations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsLocations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
        _columnsLocations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
        _columnsLocations.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsLocations.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        _columnsLocations.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, 1));
        _columnsLocations.put("admin1", new TableInfo.Column("admin1", "TEXT", false, 0, null, 1));
        _columnsLocations.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
        _columnsLocations.put("lastUpdated", new TableInfo.Column("lastUpdated", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysLocations = new HashSet(0);
        final HashSet _indicesLocations = new HashSet(0);
        final TableInfo _infoLocations = new TableInfo("locations", _columnsLocations, _foreignKeysLocations, _indicesLocations);
        // TableInfo.read reads the table as it exists on the connection, and equals compares
        // columns, foreign keys and indices, so any drift, even one extra nullable column, fails
        // validation.
        final TableInfo _existingLocations = TableInfo.read(db, "locations");
        if (!_infoLocations.equals(_existingLocations)) {
          // The failure message prints the expected and found schemas side by side, so a mismatch
          // shows exactly which column differs.
          return new RoomOpenDelegate.ValidationResult(false, "locations(com.talvinex.hegemonlauncher.model.weather.Location).\n"
                  + " Expected:\n" + _infoLocations + "\n"
                  + " Found:\n" + _existingLocations);
        }
        final HashMap<String, TableInfo.Column> _columnsWeatherData = new HashMap<String, TableInfo.Column>(15);
        _columnsWeatherData.put("locationId", new TableInfo.Column("locationId", "TEXT", true, 1, null, 1));
        _columnsWeatherData.put("temperature", new TableInfo.Column("temperature", "REAL", true, 0, null, 1));
        _columnsWeatherData.put("weatherCode", new TableInfo.Column("weatherCode", "INTEGER", true, 0, null, 1));
        _columnsWeatherData.put("windSpeed", new TableInfo.Column("windSpeed", "REAL", true, 0, null, 1));
        _columnsWeatherData.put("windDirection", new TableInfo.Column("windDirection", "INTEGER", false, 0, null, 1));
        _columnsWeatherData.put("pressure", new TableInfo.Column("pressure", "REAL", false, 0, null, 1));
        _columnsWeatherData.put("humidity", new TableInfo.Column("humidity", "INTEGER", false, 0, null, 1));
        _columnsWeatherData.put("apparentTemperature", new TableInfo.Column("apparentTemperature", "REAL", false, 0, null, 1));
        _columnsWeatherData.put("dewPoint", new TableInfo.Column("dewPoint", "REAL", false, 0, null, 1));
        _columnsWeatherData.put("uvIndex", new TableInfo.Column("uvIndex", "REAL", false, 0, null, 1));
        _columnsWeatherData.put("precipitationProbability", new TableInfo.Column("precipitationProbability", "INTEGER", false, 0, null, 1));
        _columnsWeatherData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsWeatherData.put("sunrise", new TableInfo.Column("sunrise", "INTEGER", false, 0, null, 1));
        _columnsWeatherData.put("sunset", new TableInfo.Column("sunset", "INTEGER", false, 0, null, 1));
        _columnsWeatherData.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysWeatherData = new HashSet(0);
        final HashSet _indicesWeatherData = new HashSet(0);
        final TableInfo _infoWeatherData = new TableInfo("weather_data", _columnsWeatherData, _foreignKeysWeatherData, _indicesWeatherData);
        final TableInfo _existingWeatherData = TableInfo.read(db, "weather_data");
        if (!_infoWeatherData.equals(_existingWeatherData)) {
          return new RoomOpenDelegate.ValidationResult(false, "weather_data(com.talvinex.hegemonlauncher.model.weather.WeatherData).\n"
                  + " Expected:\n" + _infoWeatherData + "\n"
                  + " Found:\n" + _existingWeatherData);
        }
        // Reached only when both tables match their expected structure.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
  }

  // No auto migrations are defined.
  @Override
  public final List getAutoMigrations(final Map autoMigrationSpecs) {
    // autoMigrationSpecs is not read; the list is returned empty.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  // No auto migration specs are required.
  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  // Neither DAO requires type converters.
  @Override
  protected final Map getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LocationDao.class, Collections.emptyList());
    _typeConvertersMap.put(WeatherDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final LocationDao locationDao() {
    // Fast path without locking once the DAO exists.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        // The second check inside the lock stops two threads that both missed the fast path from
        // each building a DAO.
        if(_locationDao == null) {
          _locationDao = new LocationDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  @Override
  public final WeatherDao weatherDao() {
    // Same double-checked pattern as locationDao, on the same monitor.
    if (_weatherDao != null) {
      return _weatherDao;
    } else {
      synchronized(this) {
        if(_weatherDao == null) {
          _weatherDao = new WeatherDao_Impl(this);
        }
        return _weatherDao;
      }
    }
  }
}
