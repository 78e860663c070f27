package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import kotlinx.coroutines.flow.Flow

/**
 * Cached weather rows, looked up and deleted by location id. Upsert replaces the row for a
 * location.
 */
@Dao
interface WeatherDao {
    @Query("SELECT * FROM weather_data WHERE locationId = :locationId")
    fun observeByLocationId(locationId: String): Flow<WeatherData?>

    @Query("SELECT * FROM weather_data WHERE locationId = :locationId")
    suspend fun getByLocationId(locationId: String): WeatherData?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(data: WeatherData)

    @Query("DELETE FROM weather_data WHERE locationId = :locationId")
    suspend fun deleteByLocationId(locationId: String)

    @Query("DELETE FROM weather_data WHERE timestamp < :beforeTimestamp")
    suspend fun deleteOlderThan(beforeTimestamp: Long)
}
