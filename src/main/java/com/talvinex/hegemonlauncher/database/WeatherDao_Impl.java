package com.talvinex.hegemonlauncher.database;

import androidx.annotation.NonNull;
import app.cache.queries.QueryLambda;
import app.util.RoomCalls;
import app.util.RoomFlow;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import flow.Flow;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import coroutines.Continuation;

import com.talvinex.hegemonlauncher.model.weather.WeatherData;

/**
 * Room-backed weather_data access. The column list and bind positions in the adapter below must
 * stay aligned.
 */
public final class WeatherDao_Impl implements WeatherDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<WeatherData> __insertAdapterOfWeatherData;

  public WeatherDao_Impl(@NonNull final WeatherDatabase_Impl __db) {
    this.__db = __db;
    this.__insertAdapterOfWeatherData = new EntityInsertAdapter<WeatherData>() {
      @Override
      @NonNull
      public final String createQuery() {
        // OR REPLACE makes upsert overwrite the conflicting row. A nullable field left null clears
        // the stored value.
        return "INSERT OR REPLACE INTO `weather_data` (`locationId`,`temperature`,`weatherCode`,`windSpeed`,`windDirection`,`pressure`,`humidity`,`apparentTemperature`,`dewPoint`,`uvIndex`,`precipitationProbability`,`timestamp`,`sunrise`,`sunset`,`timezone`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public final void bind(@NonNull final SqlStatement statement,
          @NonNull final WeatherData entity) {
        if (entity.getLocationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLocationId());
        }
        // bindDouble takes the value first and the index second, the reverse of bindLong and
        // bindString.
        statement.bindDouble(entity.getTemperature(), 2);
        // Temperature, weatherCode, windSpeed and timestamp are primitives and always bound. Every
        // other field may be null and becomes SQL NULL.
        statement.bindLong(3, entity.getWeatherCode());
        statement.bindDouble(entity.getWindSpeed(), 4);
        if (entity.getWindDirection() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getWindDirection());
        }
        if (entity.getPressure() == null) {
          statement.bindNull(6);
        } else {
          // Pressure is boxed. The null check above must come before this unboxing, or a null
          // would throw.
          statement.bindDouble(entity.getPressure(), 6);
        }
        if (entity.getHumidity() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getHumidity());
        }
        if (entity.getApparentTemperature() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(entity.getApparentTemperature(), 8);
        }
        if (entity.getDewPoint() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(entity.getDewPoint(), 9);
        }
        if (entity.getUvIndex() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(entity.getUvIndex(), 10);
        }
        if (entity.getPrecipitationProbability() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPrecipitationProbability());
        }
        statement.bindLong(12, entity.getTimestamp());
        if (entity.getSunrise() == null) {
          statement.bindNull(13);
        } else {
          // Sunrise and sunset are bound as longs, while the timezone is bound as a string.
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
          statement.bindString(15, entity.getTimezone());
        }
      }
    };
  }

  @Override
  public final Flow observeByLocationId(final String locationId) {
    // The flow re-runs when weather_data changes. Changes to other tables do not trigger it.
    return RoomFlow.createFlow(this.__db, new String[] {"weather_data"}, new DatabaseQuery(locationId, 11));
  }

  @Override
  public final Object getByLocationId(final String locationId, final Continuation continuation) {
    return RoomCalls.execute(new DatabaseQuery(locationId, 12), __db, continuation, false, true);
  }

  @Override
  public final Object upsert(final WeatherData data, final Continuation continuation) {
    return RoomCalls.execute(new DeferredActionInvoker(this, data, 6), __db, continuation, false, true);
  }

  @Override
  public final Object deleteByLocationId(final String locationId, final Continuation continuation) {
    // The flags passed here differ from the other delete in this class, deleteOlderThan.
    return RoomCalls.execute(new DatabaseQuery(locationId, 13), __db, continuation, true, false);
  }

  @Override
  public final Object deleteOlderThan(final long timestamp, final Continuation continuation) {
    return RoomCalls.execute(new QueryLambda(11, timestamp), __db, continuation, false, true);
  }

  /**
   * Static with an explicit DAO argument so code holding a connection can use the private adapter.
   * Nothing is returned from the insert.
   */
  public static void insertWeatherRow(WeatherDao_Impl weatherDao_Impl, WeatherData data,
                                      SqlDatabase connection) {
    weatherDao_Impl.__insertAdapterOfWeatherData.insert(connection, data);
  }
}
