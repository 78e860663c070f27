/*
 * Tracks whether a fixed set of named startup components has finished loading on a first launch,
 * or when more than a day has passed since the last full run, and saves completion in preferences
 * obtained through profilePrefs. The constructor reads the stored flags once and picks a mode. In
 * first-time mode every required component starts as false; otherwise the manager reports itself
 * fully initialized right away. Callers report each component through markComponentInitialized,
 * and once every required name is true the manager sets isFullyInitialized and records the launch.
 * One shared instance comes from getInstance.
 */
package com.talvinex.hegemonlauncher.ui.components.initialization

import android.content.Context
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class FirstTimeInitializationManager(private val context: Context) {

    private val prefs = context.profilePrefs(PREFS_NAME)

    private val _isFirstTimeInitialization = MutableStateFlow(false)
    val isFirstTimeInitialization: StateFlow<Boolean> = _isFirstTimeInitialization.asStateFlow()

    private val _isFullyInitialized = MutableStateFlow(false)
    val isFullyInitialized: StateFlow<Boolean> = _isFullyInitialized.asStateFlow()

    private val _componentStatus = MutableStateFlow<Map<String, Boolean>>(mutableMapOf())
    val componentStatus: StateFlow<Map<String, Boolean>> = _componentStatus.asStateFlow()

    private val requiredComponents = setOf(
        "spotlight_data",
        "content_rows_structure",
        "leanback_fragment",
        "navigation_system",
        "focus_system"
    )

    init {
        // Missing keys default to a first launch and a last run time of 0, so a fresh install
        // always takes the first-time path.
        val isFirstLaunch = prefs.getBoolean(KEY_IS_FIRST_LAUNCH, true)
        val lastInitTime = prefs.getLong(KEY_LAST_FULL_INITIALIZATION, 0L)
        val currentTime = System.currentTimeMillis()

        // Initialization runs again on first launch or when the last full run is older than a day
        val shouldShowFirstTimeInit = isFirstLaunch || (currentTime - lastInitTime) > 24 * 60 * 60 * 1000

        _isFirstTimeInitialization.value = shouldShowFirstTimeInit

        if (shouldShowFirstTimeInit) {
            AppLogger.d(TAG, "First time initialization required")
            val componentStatusMap = mutableMapOf<String, Boolean>()
            requiredComponents.forEach { componentStatusMap[it] = false }
            _componentStatus.value = componentStatusMap
            _isFullyInitialized.value = false
        } else {
            AppLogger.d(TAG, "Not first time initialization")
            _isFullyInitialized.value = true
        }
    }

    fun markComponentInitialized(componentName: String) {
        // Outside first-time mode these calls are ignored, so componentStatus stays an empty map
        // and nothing is saved.
        if (!_isFirstTimeInitialization.value) return

        // A new map is built because a StateFlow only emits a value that differs from the previous
        // one; marking a name that is already true gives an equal map and no emission.
        val updatedStatus = _componentStatus.value.toMutableMap()
        updatedStatus[componentName] = true
        _componentStatus.value = updatedStatus

        AppLogger.d(TAG, "Component '$componentName' initialized")

        // Only the five required names count, so an unknown name is stored in the map but can
        // never complete initialization.
        val allComponentsInitialized = requiredComponents.all { updatedStatus[it] == true }

        // The isFullyInitialized check means the preferences are written once per manager, even if
        // a component is reported again later.
        if (allComponentsInitialized && !_isFullyInitialized.value) {
            _isFullyInitialized.value = true
            prefs.edit()
                .putBoolean(KEY_IS_FIRST_LAUNCH, false)
                .putLong(KEY_LAST_FULL_INITIALIZATION, System.currentTimeMillis())
                .apply()

            AppLogger.d(TAG, "All components initialized. First time initialization complete.")
        }
    }

    companion object {
        private const val TAG = "FirstTimeInitializationManager"
        private const val PREFS_NAME = "first_time_initialization"
        private const val KEY_IS_FIRST_LAUNCH = "is_first_launch"
        private const val KEY_LAST_FULL_INITIALIZATION = "last_full_initialization"

        @Volatile
        private var INSTANCE: FirstTimeInitializationManager? = null

        fun getInstance(context: Context): FirstTimeInitializationManager {
            return INSTANCE ?: synchronized(this) {
                // The application context is kept, so the singleton holds no Activity.
                INSTANCE ?: FirstTimeInitializationManager(context.applicationContext).also {
                    INSTANCE = it
                }
            }
        }
    }
}
