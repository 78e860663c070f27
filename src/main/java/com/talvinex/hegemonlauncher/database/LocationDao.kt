package com.talvinex.hegemonlauncher.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.talvinex.hegemonlauncher.model.weather.Location
import kotlinx.coroutines.flow.Flow

@Dao
interface LocationDao {

    /**
     * REPLACE deletes any existing row whose key conflicts with this one, then inserts the new
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(location: Location)

    /** LocationDao_Impl runs this through its delete adapter: the row with this id is removed. */
    @Delete
    suspend fun updateLocation(location: Location)

    /** The selected location, or null when none is selected. */
    @Query("SELECT * FROM locations WHERE isSelected = 1 LIMIT 1")
    suspend fun getLocations(): Location?

    /** Clears the selected flag on every row. */
    @Query("UPDATE locations SET isSelected = 0")
    suspend fun getLastLocation()

    /** Marks the location with this id as selected; other rows keep their flag. */
    @Query("UPDATE locations SET isSelected = 1 WHERE id = :key")
    suspend fun getLocationByKey(key: String)

    /** Makes the location with this id the only selected one. */
    @Transaction
    suspend fun findLocation(id: String) {
        getLastLocation()
        getLocationByKey(id)
    }

    /**
     * LIMIT 1 returns one row even if several are marked selected. Without ORDER BY, which of
     * those rows comes back is not defined.
     */
    @Query("SELECT * FROM locations WHERE isSelected = 1 LIMIT 1")
    fun observeLocation(): Flow<Location?>

    /** Selected rows sort first, then by name. */
    @Query("SELECT * FROM locations ORDER BY isSelected DESC, name ASC")
    fun observeLocations(): Flow<List<Location>>
}
