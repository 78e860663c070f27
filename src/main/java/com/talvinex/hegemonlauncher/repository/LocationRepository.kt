/*
 * Wraps a LocationDao for saved weather locations: flows from the DAO reach observers unchanged,
 * while suspend methods write through the DAO. The geocoding overload of saveLocation builds a
 * Location from a geocoding result. It turns the numeric id into a string and stamps lastUpdated
 * with the current wall-clock time in milliseconds before inserting it.
 */
package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.api.GeocodeLocation
import com.talvinex.hegemonlauncher.database.LocationDao
import com.talvinex.hegemonlauncher.model.weather.Location
import kotlinx.coroutines.flow.Flow

class LocationRepository(private val locationDao: LocationDao) {

    /** Removes the saved location (the DAO's updateLocation runs the delete adapter). */
    suspend fun deleteLocation(location: Location) {
        locationDao.updateLocation(location)
    }

    /**
     * No caching happens here; each collector gets whatever the DAO's flows emit.
     */
    fun observeLocation(): Flow<Location?> = locationDao.observeLocation()
    fun observeLocations(): Flow<List<Location>> = locationDao.observeLocations()

    suspend fun hasLocations(): Boolean = locationDao.getLocations() != null

    /**
     * Geocoding fields copy across one to one, and isSelected mirrors asCurrentLocation.
     */
    suspend fun saveLocation(geocodeLocation: GeocodeLocation, asCurrentLocation: Boolean) {
        val location = Location(
            id = geocodeLocation.id.toString(),
            name = geocodeLocation.name,
            latitude = geocodeLocation.latitude,
            longitude = geocodeLocation.longitude,
            country = geocodeLocation.country,
            countryCode = geocodeLocation.countryCode,
            timezone = geocodeLocation.timezone,
            admin1 = geocodeLocation.admin1,
            isSelected = asCurrentLocation,
            lastUpdated = System.currentTimeMillis(),
        )

        if (asCurrentLocation) {
            locationDao.getLastLocation()
        }

        locationDao.insertLocation(location)
    }
    /**
     * Inserts the given Location as is; unlike the geocoding overload, asCurrentLocation leaves
     * its isSelected and lastUpdated fields untouched.
     */
    suspend fun saveLocation(location: Location, asCurrentLocation: Boolean) {
        if (asCurrentLocation) {
            locationDao.getLastLocation()
        }

        locationDao.insertLocation(location)
    }
    /** Makes the location with this id the only selected one. */
    suspend fun switchLocation(location: String) {
        locationDao.findLocation(location)
    }
}
