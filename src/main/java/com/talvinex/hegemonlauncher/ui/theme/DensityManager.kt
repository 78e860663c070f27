/*
 * Changes the display density an activity's resources report and stores a chosen scale factor in a
 * profile-specific preference store. applyCustomScale reads the real display metrics, multiplies
 * density and densityDpi by the factor, saves the factor with type "Custom", and then pushes the
 * result into the activity's resources through applyDensity. applyDensityWithDelay and
 * applyDensityToActivity do a fuller update: the activity and application resources, the private
 * metrics of Resources, and a redraw of the root views. loadScaleSettings reads back what
 * saveScaleSettings wrote, and the theme reads the same factor key. Exceptions are caught and
 * logged, never rethrown.
 */
package com.talvinex.hegemonlauncher.ui.theme

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

object DensityManager {
    private const val TAG = "DensityManager"
    private const val PREF_NAME = "density_manager_prefs"
    private const val PREF_KEY_APPLIED = "density_applied"
    private const val PREF_KEY_SCALE_FACTOR = "density_scale_factor"
    private const val PREF_KEY_SCALING_TYPE = "density_scaling_type"
    private const val PREF_KEY_LAST_CONFIGURE_TIME = "density_last_configure_time"
    private const val CONFIGURE_COOLDOWN_MS = 2000L
    

    private const val SCALE_FACTOR_720P = 1.4f
    private const val SCALE_FACTOR_1080P = 1.0f
    private const val SCALE_FACTOR_4K = 0.6f
    
    
    
    
    private const val REFERENCE_WIDTH = 1920f  
    private const val REFERENCE_HEIGHT = 1080f 
    
    /**
     * Baseline density where one dp equals one pixel, used to derive xdpi and ydpi from a density
     * multiplier.
     */
    private const val REFERENCE_DENSITY = 160f
    
    

    /**
     * getRealMetrics reports the full physical display, not only the area left to the app window.
     */
    fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        val display = windowManager.defaultDisplay
        
        display.getRealMetrics(displayMetrics)
        return displayMetrics
    }

    /**
     * Returns (factor, type) only after a save has set the applied flag and the type is not
     * "none". An empty store gives applied=false, factor 1.0 and type "none", so it returns null.
     */
    fun loadScaleSettings(activity: MainActivity): Pair<Float, String>? {
        val prefs = activity.profilePrefs(PREF_NAME)
        val applied = prefs.getBoolean(PREF_KEY_APPLIED, false)
        val scaleFactor = prefs.getFloat(PREF_KEY_SCALE_FACTOR, 1.0f)
        val scalingType = prefs.getString(PREF_KEY_SCALING_TYPE, "none") ?: "none"
        
        // Drops the innermost frames of the stack walk and keeps the next three. The log then
        // names the nearest callers, formatted as Class.method and joined by " -> ".
        val stackTraceElements = Thread.currentThread().stackTrace.drop(3).take(3)
        val stackDepth = stackTraceElements.joinToString(" -> ") { element ->
            val className = element.className.substringAfterLast('.')
            "$className.${element.methodName}"
        }
        AppLogger.pSend("Notloader", null, "Loaded scale settings: applied=$applied, factor=$scaleFactor, type=$scalingType (caller: $stackDepth)")

        if (!applied) {
            return null
        }
        
        if (scalingType == "none") {
            return null
        }

        return Pair(scaleFactor, scalingType)
    }
    
    /**
     * Always writes applied=true, the factor and the type, whatever type was stored before. The
     * comparison with the existing type only changes the log message.
     */
    fun saveScaleSettings(activity: Activity, scaleFactor: Float, scalingType: String) {

        val prefs = activity.profilePrefs(PREF_NAME)
        
        val stackTraceElements = Thread.currentThread().stackTrace.drop(3).take(3)
        val stackDepth = stackTraceElements.joinToString(" -> ") { element ->
            val className = element.className.substringAfterLast('.')
            "$className.${element.methodName}"
        }
        val existingScalingType = prefs.getString(PREF_KEY_SCALING_TYPE, "none")
        
        
        if (existingScalingType == "none" || existingScalingType == scalingType) {
            AppLogger.pSend("Notloader", null, "Saving scale settings: $scaleFactor ($scalingType), caller: $stackDepth")
        } else {
            AppLogger.pSend("Notloader", null, "Replacing scaling type $existingScalingType with $scalingType, caller: $stackDepth")
        }
        
        // commit writes synchronously and returns whether the write succeeded. The result is only
        // logged.
        val saveResult = prefs.edit()
            .putBoolean(PREF_KEY_APPLIED, true)
            .putFloat(PREF_KEY_SCALE_FACTOR, scaleFactor)
            .putString(PREF_KEY_SCALING_TYPE, scalingType)
            .commit()
        AppLogger.pSend("Notloader", null, "Scale settings saved: $saveResult")

        
        // Reads back with sentinel defaults, -1 and "not_found", so a missing key can never match.
        // If any value differs from what was requested, the same three values are committed once
        // more.
        val verifyPrefs = activity.profilePrefs(PREF_NAME)
        val verifyFactor = verifyPrefs.getFloat(PREF_KEY_SCALE_FACTOR, -1f)
        val verifyType = verifyPrefs.getString(PREF_KEY_SCALING_TYPE, "not_found")
        val verifyApplied = verifyPrefs.getBoolean(PREF_KEY_APPLIED, false)
        

        if (verifyFactor != scaleFactor || verifyType != scalingType || !verifyApplied) {
            prefs.edit()
                .putBoolean(PREF_KEY_APPLIED, true)
                .putFloat(PREF_KEY_SCALE_FACTOR, scaleFactor)
                .putString(PREF_KEY_SCALING_TYPE, scalingType)
                .commit()
        }
    }

    /**
     * Applies the density at once, then after 50 ms logs from the main thread. Because that
     * handler already runs on the main looper, runOnUiThread executes its block immediately. If
     * applying throws, it only logs and asks the decor view for a new layout 100 ms later.
     */
    fun applyDensityWithDelay(activity: MainActivity, density: Float, densityDpi: Int, scale: String) {
        try {
            AppLogger.pSend("Notloader", null, "Applying density: $density, dpi: $densityDpi (source: $scale)")
            applyDensityToActivity(activity, density, densityDpi)
            
            val delayMs = 50L
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                try {
                    activity.runOnUiThread {

                                AppLogger.pSend("Notloader", null, "UI fully synchronized with density: ${density} (source: $scale)")
                    }
                } catch (e: Exception) {
                    AppLogger.pSend("Notloader", null, "Failed to notify UI of density change: ${e.message}")
    
                }
            }, delayMs)
        } catch (e: Exception) {
            AppLogger.pSend("Notloader", null, "Failed to apply density: ${e.message}")
    
            Handler(Looper.getMainLooper()).postDelayed({
                activity.window?.decorView?.requestLayout()
            }, 100L)
        }
    }

    /**
     * Builds copies of the current configuration and metrics with the new density. It pushes them
     * into the activity resources, the application resources and the private metrics field, then
     * invalidates the views so they measure again.
     */
    fun applyDensityToActivity(activity: MainActivity, density: Float, densityDpi: Int) {
        try {

                AppLogger.pSend("Notloader", null, "old density: ${activity.resources.displayMetrics.density}")
            
            val originalDensity = activity.resources.displayMetrics.density
            
            // Works on copies, so the activity's own objects change only through
            // updateConfiguration.
            val config = Configuration(activity.resources.configuration)
            config.densityDpi = densityDpi
            
            val newDisplayMetrics = DisplayMetrics()
            newDisplayMetrics.setTo(activity.resources.displayMetrics)
            
            newDisplayMetrics.density = density
            newDisplayMetrics.densityDpi = densityDpi
            // scaledDensity is set equal to density, so any user font scale in the old metrics is
            // not carried over here.
            newDisplayMetrics.scaledDensity = density

            // For example, density 2.0 gives 160 × 2.0 = 320 dpi on both axes.
            val dpi = REFERENCE_DENSITY * density
            newDisplayMetrics.xdpi = dpi
            newDisplayMetrics.ydpi = dpi

            activity.resources.updateConfiguration(config, newDisplayMetrics)
            
            try {
                // A failure here is logged, and the update continues with only the activity
                // resources changed.
                activity.applicationContext.resources.updateConfiguration(config, newDisplayMetrics)
            } catch (e: Exception) {
                AppLogger.pSend("Notloader", null, "Failed to update application context: ${e.message}")
            }
            
            try {
                // Overwrite the private metrics held by Resources so they match the new density
                val mMetricsField = Resources::class.java.getDeclaredField("mMetrics")
                mMetricsField.isAccessible = true
                mMetricsField.set(activity.resources, newDisplayMetrics)
                AppLogger.pSend("Notloader", null, "Updated Resources internal metrics")
            } catch (e: Exception) {
                AppLogger.pSend("Notloader", null, "Failed to update Resources internal metrics: ${e.message}")
            }
            
            // Runs again after the reflective write with the same values. If the field could not
            // be replaced, the steps below still run.
            activity.resources.updateConfiguration(config, newDisplayMetrics)
            AppLogger.pSend("Notloader", null, "Configuration updated")

            
            try {
                // Both the decor view and the content view are invalidated and relaid out. Safe
                // calls skip a missing window or content view.
                val rootView = activity.window?.decorView
                rootView?.invalidate()
                rootView?.requestLayout()
                
                val contentView = activity.findViewById<View>(android.R.id.content)
                contentView?.invalidate()
                contentView?.requestLayout()
            } catch (e: Exception) {
                AppLogger.pSend("Notloader", null, "Failed to invalidate root view: ${e.message}")
            }

            
            val verifyMetrics = activity.resources.displayMetrics
            val verifyConfig = activity.resources.configuration
            
                AppLogger.pSend("Notloader", null, "density: ${verifyMetrics.density}, densityDpi: ${verifyConfig.densityDpi}")
                // Logs true when the density read back lies within 0.01 of the requested value.
                // For example, 1.5 requested and 1.5 read back gives true.
                AppLogger.pSend("Notloader", null, "renewal: ${Math.abs(verifyMetrics.density - density) < 0.01f}")

        } catch (e: Exception) {

                AppLogger.pSend("Notloader", null, "E: ${e.message}")
        }
    }

    /**
     * Example: real density 2.0, densityDpi 320 and scale 1.4 give density 2.8 and dpi
     * round(448.0) = 448. The factor is saved before it is applied.
     */
    fun applyCustomScale(activity: Activity, scale: Float) {
        try {
            val displayMetrics = getRealDisplayMetrics(activity)
            
            val normalizedDensity = displayMetrics.density * scale
            val normalizedDensityDpi = (displayMetrics.densityDpi * scale).roundToInt()
            
            saveScaleSettings(activity, scale, "Custom")
            applyDensity(activity, normalizedDensity, normalizedDensityDpi)
            
                AppLogger.pSend("Notloader", null, "Applied custom scale: $scale")

                AppLogger.pSend("Notloader", null, "Custom density: $normalizedDensity")

        } catch (e: Exception) {

                AppLogger.pSend("Notloader", null, "custom scale error: ${e.message}")
        }
    }

    /**
     * A lighter path than applyDensityToActivity. It sets only density, densityDpi and
     * scaledDensity, leaving configuration densityDpi and xdpi/ydpi as they were. It updates only
     * the activity's resources.
     */
    fun applyDensity(activity: Activity, density: Float, densityDpi: Int) {
        try {
            val config = Configuration(activity.resources.configuration)
            
            val newDisplayMetrics = DisplayMetrics()
            newDisplayMetrics.setTo(activity.resources.displayMetrics)
            
            newDisplayMetrics.density = density
            newDisplayMetrics.densityDpi = densityDpi
            newDisplayMetrics.scaledDensity = density

                AppLogger.pSend("Notloader", null, "Applying custom density: $density, dpi: $densityDpi")

            activity.resources.updateConfiguration(config, newDisplayMetrics)
            
            Handler(Looper.getMainLooper()).post {
                if (activity is ComponentActivity) {
                    activity.lifecycleScope.launch {
                    }
                }
            }
        } catch (e: Exception) {

                AppLogger.pSend("Notloader", null, "Failed to apply custom density: ${e.message}")
        }
    }
}
