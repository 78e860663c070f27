/*
 * Lifecycle callbacks that set up performance monitoring once, when the first activity starts, and
 * then remove themselves from the application. Only onActivityStarted does anything; the other
 * callbacks are empty.
 */
package com.talvinex.hegemonlauncher.jobs

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Activity lifecycle callbacks for setting up performance monitoring.
 *
 * Used when first activity starts to initialize performance tracking.
 */
internal class PerformanceMonitoringCallbacks(
    private val manager: UnifiedJobManager,
    private val application: Application,
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {}

    override fun onActivityStarted(activity: Activity) {
        // compareAndSet lets exactly one caller flip the flag from false to true. Setup therefore
        // runs once, even if several starts race or the flag was already set elsewhere.
        if (manager.isMonitorInitialized.compareAndSet(false, true)) {
            AppLogger.v(manager.tag, "MONITORING: First activity ${activity.localClassName} started - setting up performance monitoring")
            manager.setupMonitoring(application)
            // Unregistering after setup stops further calls. Later starts would fail the
            // compareAndSet anyway.
            application.unregisterActivityLifecycleCallbacks(this)
            AppLogger.v(manager.tag, "MONITORING: Callbacks unregistered after performance monitoring initialized")
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
