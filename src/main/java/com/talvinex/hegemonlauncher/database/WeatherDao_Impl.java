/*
 * Implements WeatherDao through Room over the weather_data table. Writes go through one INSERT OR
 * REPLACE adapter or through the small execute helper. Reads go through queryByLocationId, which
 * prepares, binds and closes its own statement and lets readWeather step to the first row and map
 * it. The one-shot read and the Flow share that query, so both yield null for an unknown location,
 * and each DAO method runs its lambda through DBUtil or FlowUtil, which supply the connection.
 */
package com.talvinex.hegemonlauncher.database;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import com.talvinex.hegemonlauncher.model.weather.WeatherData;

public final class WeatherDao_Impl implements WeatherDao {
  private final RoomDatabase __db;

  /**
   * Writes all 15 columns. A row that conflicts on a key is replaced whole, so a new WeatherData
   * overwrites every stored value.
   */
  private final EntityInsertAdapter<WeatherData> __insertAdapterOfWeatherData;

  public WeatherDao_Impl(@NonNull final WeatherDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfWeatherData = new EntityInsertAdapter<WeatherData>() {
      @Override
      @NonNull
      public final String createQuery() {
        // The position of each column here fixes its bind index, 1 to 15 below, so the list and
        // the indices must change together.
        return "INSERT OR REPLACE INTO `weather_data` (`locationId`,`temperature`,`weatherCode`,`windSpeed`,`windDirection`,`pressure`,`humidity`,`apparentTemperature`,`dewPoint`,`uvIndex`,`precipitationProbability`,`timestamp`,`sunrise`,`sunset`,`timezone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WeatherData entity) {
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getLocationId());
        }
        // temperature, weatherCode and windSpeed are primitives and always carry a value.
        statement.bindDouble(2, entity.getTemperature());
        statement.bindLong(3, entity.getWeatherCode());
        statement.bindDouble(4, entity.getWindSpeed());
        // The optional readings are boxed types that bind NULL when absent, so a missing wind
        // direction stays NULL instead of 0, and readWeather maps NULL back to null.
        if (entity.getWindDirection() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getWindDirection().longValue());
        }
        if (entity.getPressure() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getPressure());
        }
        if (entity.getHumidity() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getHumidity().longValue());
        }
        if (entity.getApparentTemperature() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getApparentTemperature());
        }
        if (entity.getDewPoint() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getDewPoint());
        }
        if (entity.getUvIndex() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getUvIndex());
        }
        if (entity.getPrecipitationProbability() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPrecipitationProbability().longValue());
        }
        // timestamp is always bound and is the value deleteOlderThan compares against.
        statement.bindLong(12, entity.getTimestamp());
        if (entity.getSunrise() == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, entity.getSunrise());
        }
        if (entity.getSunset() == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, entity.getSunset());
        }
        if (entity.getTimezone() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getTimezone());
        }
      }
    };
  }

  /**
   * Steps the statement once itself, so it reads only the first matching row, returns null when
   * there is none, and ignores any further rows.
   */
  private static WeatherData readWeather(final SQLiteStatement statement) {
    if (!statement.step()) {
      return null;
    }
    // Indices are looked up by column name after the step, so the column order of SELECT * does
    // not matter.
    final int locationId = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "locationId");
    final int temperature = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "temperature");
    final int weatherCode = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "weatherCode");
    final int windSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "windSpeed");
    final int windDirection = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "windDirection");
    final int pressure = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "pressure");
    final int humidity = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "humidity");
    final int apparentTemperature = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "apparentTemperature");
    final int dewPoint = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dewPoint");
    final int uvIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uvIndex");
    final int precipitationProbability = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "precipitationProbability");
    final int timestamp = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
    final int sunrise = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sunrise");
    final int sunset = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sunset");
    final int timezone = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timezone");
    // Integer columns come back through an (int) cast, and the arguments must follow the
    // WeatherData constructor order.
    return new WeatherData(statement.getText(locationId), statement.getDouble(temperature),
        (int) statement.getLong(weatherCode), statement.getDouble(windSpeed),
        statement.isNull(windDirection) ? null : (int) statement.getLong(windDirection),
        statement.isNull(pressure) ? null : statement.getDouble(pressure),
        statement.isNull(humidity) ? null : (int) statement.getLong(humidity),
        statement.isNull(apparentTemperature) ? null : statement.getDouble(apparentTemperature),
        statement.isNull(dewPoint) ? null : statement.getDouble(dewPoint),
        statement.isNull(uvIndex) ? null : statement.getDouble(uvIndex),
        statement.isNull(precipitationProbability) ? null : (int) statement.getLong(precipitationProbability),
        statement.getLong(timestamp),
        statement.isNull(sunrise) ? null : statement.getLong(sunrise),
        statement.isNull(sunset) ? null : statement.getLong(sunset),
        statement.isNull(timezone) ? null : statement.getText(timezone));
  }

  private static WeatherData queryByLocationId(final SQLiteConnection connection, final String locationId) {
    // The try/finally closes the statement even when binding or reading throws.
    final SQLiteStatement statement = connection.prepare("SELECT * FROM weather_data WHERE locationId = ?");
    try {
      statement.bindText(1, locationId);
      return readWeather(statement);
    } finally {
      statement.close();
    }
  }

  /**
   * Binds at most one parameter, at index 1: each caller passes either text or number and leaves
   * the other null. It returns Unit so it can serve directly as a DBUtil block.
   */
  private static Unit execute(final SQLiteConnection connection, final String sql, final String text, final Long number) {
    final SQLiteStatement statement = connection.prepare(sql);
    try {
      if (text != null) {
        statement.bindText(1, text);
      }
      if (number != null) {
        statement.bindLong(1, number);
      }
      // A single step runs a DELETE to completion, and there are no result rows to read.
      statement.step();
    } finally {
      statement.close();
    }
    return Unit.INSTANCE;
  }

  @Override
  public final Flow<WeatherData> observeByLocationId(final String locationId) {
    // FlowUtil re-runs the query when any row of weather_data changes, not only rows for this
    // location, and emits null while the location has no row.
    return FlowUtil.createFlow(this.__db, false, new String[] {"weather_data"},
        connection -> queryByLocationId(connection, locationId));
  }

  @Override
  public final Object getByLocationId(final String locationId, final Continuation<? super WeatherData> continuation) {
    return DBUtil.performSuspending(__db, true, false, connection -> queryByLocationId(connection, locationId), continuation);
  }

  @Override
  public final Object upsert(final WeatherData data, final Continuation<? super Unit> continuation) {
    return DBUtil.performSuspending(__db, false, true, connection -> {
      // Goes through insertWeatherRow, so upsert and code holding its own connection share the
      // same adapter path.
      insertWeatherRow(this, data, connection);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public final Object deleteByLocationId(final String locationId, final Continuation<? super Unit> continuation) {
    // locationId binds as text to parameter 1, and no number is bound.
    return DBUtil.performSuspending(__db, false, true,
        connection -> execute(connection, "DELETE FROM weather_data WHERE locationId = ?", locationId, null), continuation);
  }

  @Override
  public final Object deleteOlderThan(final long timestamp, final Continuation<? super Unit> continuation) {
    // The cutoff is strict: with timestamp 1000, a row at 999 is deleted and a row at 1000 is
    // kept.
    return DBUtil.performSuspending(__db, false, true,
        connection -> execute(connection, "DELETE FROM weather_data WHERE timestamp < ?", null, timestamp), continuation);
  }

  public static void insertWeatherRow(WeatherDao_Impl weatherDao_Impl, WeatherData data,
                                      SQLiteConnection connection) {
    // Runs on the caller's connection with no transaction of its own; when called from upsert it
    // is already inside DBUtil's transaction.
    weatherDao_Impl.__insertAdapterOfWeatherData.insert(connection, data);
  }
}
