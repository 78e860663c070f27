/*
 * Hands out one shared SmartListManager. initialize tries to build the SQL-backed manager on the
 * application context and falls back to the in-memory one on any exception. getInstance creates
 * the in-memory manager if nothing has been set yet.
 */
package com.talvinex.hegemonlauncher.slm

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger

object SmartListManagerProvider {

    @Volatile
    private var instance: SmartListManager? = null

    val isInitialized: Boolean
        get() = instance != null

    fun getInstance(): SmartListManager {
        instance?.let { return it }
        synchronized(this) {
            if (instance == null) {
                instance = InMemorySmartListManager()
                AppLogger.w(tag = "SmartListManager") {
                    "Using InMemorySmartListManager fallback. Data will not persist. Call SmartListManagerProvider.initialize(context) first."
                }
            }
            return instance!!
        }
    }

    fun initialize(context: Context) {
        // If getInstance already installed the in-memory fallback, this returns here, so
        // initialize must run first for SqlSmartListManager to be used.
        if (instance != null) return
        synchronized(this) {
            if (instance != null) return
            try {
                instance = SqlSmartListManager(context.applicationContext)
            } catch (e: Exception) {
                AppLogger.e(tag = "SmartListManager") {
                    "Failed to create SqlSmartListManager: ${e.message}. Falling back to InMemorySmartListManager."
                }
                instance = InMemorySmartListManager()
            }
        }
    }
}
