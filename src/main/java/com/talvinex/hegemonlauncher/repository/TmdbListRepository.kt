/*
 * Caches the lists fetched from TmdbListService in a StateFlow that observers can collect. Call
 * loadAvailableLists first, because getListById only searches this cache and returns null until a
 * load succeeds.
 */
package com.talvinex.hegemonlauncher.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

import android.app.Application
import android.content.Context

import com.talvinex.hegemonlauncher.service.TmdbListService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger

class TmdbListRepository(context: Application) {
    
    private val context: Context = context
    private val TAG = "TmdbListRepository"
    private val tmdbListService = TmdbListService(context)
    
    // Available lists
    private val _availableLists = MutableStateFlow<List<TmdbListService.TmdbList>>(emptyList())
    /**
     * Read-only view of the cache, starting as an empty list; only this class can write to the
     * backing flow.
     */
    val availableLists: StateFlow<List<TmdbListService.TmdbList>> = _availableLists
    
    init {
        AppLogger.d(TAG, "TmdbListRepository initialized")
    }
    
    // Load available lists
    suspend fun loadAvailableLists() {
        withContext(AppDispatchers.IO) {
            try {
                AppLogger.d(TAG, "Loading available lists")
                val lists = tmdbListService.getAvailableLists()
                // Replaces the whole cached list; if the service throws, the previous value stays,
                // so observers keep the last successful result.
                _availableLists.value = lists
                AppLogger.d(TAG, "Loaded ${lists.size} available lists")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Error loading available lists: ${e.message}")
            }
        }
    }
    
    // Get list by ID
    suspend fun getListById(listId: String): TmdbListService.TmdbList? {
        return withContext(AppDispatchers.IO) {
            // Returns the first list whose id equals listId, or null if none match.
            _availableLists.value.find { it.id == listId }
        }
    }
}
