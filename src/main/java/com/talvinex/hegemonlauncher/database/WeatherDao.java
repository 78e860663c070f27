/*
 * Declares weather_data access keyed by location id: observe or read one location, upsert a
 * WeatherData, and delete by location or by timestamp cutoff.
 */
package com.talvinex.hegemonlauncher.database;

import com.talvinex.hegemonlauncher.model.weather.WeatherData;
import flow.Flow;
import coroutines.Continuation;

public interface WeatherDao {
  Flow observeByLocationId(String locationId);

  Object getByLocationId(final String locationId, final Continuation $completion);

  Object upsert(WeatherData data, final Continuation $completion);

  Object deleteByLocationId(String locationId, final Continuation $completion);

  Object deleteOlderThan(long beforeTimestamp, final Continuation $completion);
}
