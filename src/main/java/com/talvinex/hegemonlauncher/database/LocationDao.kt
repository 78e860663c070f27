package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.talvinex.hegemonlauncher.model.weather.Location

@Dao
interface LocationDao {

    /**
     * REPLACE deletes any existing row whose key conflicts with this one, then inserts the new
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(location: Location)

    @Update
    suspend fun updateLocation(location: Location)

    @Query("SELECT * FROM locations")
    fun getLocations(): M3.l_2<List<Location>>

    @Query("SELECT * FROM locations WHERE location_key = :key")
    suspend fun getLocationByKey(key: String): Location?

    @Transaction
    suspend fun selectLocation(key: String) {
        val latestSelectedLocation = getLastLocation()
        val oldSelectedLocation = getLocationByKey(key)

    }

    /**
     * LIMIT 1 returns one row even if several are marked selected. Without ORDER BY, which of
     * those rows comes back is not defined.
     */
    @Query("SELECT * FROM locations WHERE is_selected = 1 LIMIT 1")
    fun observeLocation(): M3.l_2<Location?>

    @Query("SELECT * FROM locations WHERE is_selected = 1 LIMIT 1")
    suspend fun getLastLocation(): Location?

    @Query("SELECT * FROM locations")
    suspend fun getAllLocations(): List<Location>

}
