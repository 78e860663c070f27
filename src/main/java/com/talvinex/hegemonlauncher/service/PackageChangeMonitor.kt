/*
 * Merges package install, change and removal notices from a LauncherApps callback and a package
 * broadcast receiver into one stream of Event values. Both sources call publish. publish drops a
 * repeat of the same event kind for the same package within the dedup window, so a change reported
 * by both paths usually reaches subscribers once. Call start once, with any Context, before events
 * flow; later calls return at once. Subscribers collect events, a shared flow that replays nothing
 * and drops its oldest events when the 32-slot buffer fills.
 */
package com.talvinex.hegemonlauncher.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.LauncherApps
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import com.talvinex.hegemonlauncher.p2p.service.P2pServiceUtils
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object PackageChangeMonitor {
    private const val TAG = "PackageChangeMonitor"
    /**
     * A second event of the same kind for the same package is dropped inside this window. For
     * example, Changed at 0 ms and again at 1200 ms emits once, and another at 1600 ms is emitted,
     * because the dropped event at 1200 ms did not update the stored time.
     */
    private const val DEDUP_WINDOW_MS = 1500L

    /**
     * Volatile allows the fast unsynchronized check in start, while the synchronized block makes
     * the set-once decision.
     */
    @Volatile
    private var started = false

    sealed class Event {
        abstract val packageName: String
        data class Changed(override val packageName: String) : Event()
        data class Installed(override val packageName: String) : Event()
        data class Removed(override val packageName: String) : Event()
    }

    private val _events = MutableSharedFlow<Event>(
        extraBufferCapacity = 32,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events: SharedFlow<Event> = _events.asSharedFlow()

    /**
     * Maps "EventClassName:package" to the time of the last emitted event for that key, and is
     * only read or written while holding its own lock.
     */
    private val recentEvents = HashMap<String, Long>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action ?: return
            val pkg = intent.data?.schemeSpecificPart ?: return
            if (pkg.isBlank()) return

            val replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
            when (action) {
                Intent.ACTION_PACKAGE_ADDED,
                Intent.ACTION_PACKAGE_REPLACED -> publish(Event.Installed(pkg))

                Intent.ACTION_PACKAGE_CHANGED -> publish(Event.Changed(pkg))

                Intent.ACTION_PACKAGE_REMOVED -> {
                    // A removal that is part of an update is skipped because the same update also
                    // arrives as ACTION_PACKAGE_REPLACED, which is published as Installed.
                    if (replacing) return
                    publish(Event.Removed(pkg))
                }

                Intent.ACTION_PACKAGE_FULLY_REMOVED -> publish(Event.Removed(pkg))
                else -> return
            }
        }
    }

    private val launcherAppsCallback = object : LauncherApps.Callback() {
        override fun onPackageAdded(packageName: String?, user: UserHandle?) {
            if (packageName != null) publish(Event.Installed(packageName))
        }

        override fun onPackageChanged(packageName: String?, user: UserHandle?) {
            if (packageName != null) publish(Event.Changed(packageName))
        }

        override fun onPackageRemoved(packageName: String?, user: UserHandle?) {
            if (packageName != null) publish(Event.Removed(packageName))
        }

        override fun onPackagesAvailable(
            packageNames: Array<out String>?,
            user: UserHandle?,
            replacing: Boolean
        ) {
            packageNames?.forEach { pkg ->
                publish(Event.Changed(pkg))
            }
        }

        override fun onPackagesUnavailable(
            packageNames: Array<out String>?,
            user: UserHandle?,
            replacing: Boolean
        ) {
            // Packages going unavailable are reported as Changed, not Removed, and are skipped
            // entirely when they are being replaced.
            if (replacing) return
            packageNames?.forEach { pkg ->
                publish(Event.Changed(pkg))
            }
        }
    }

    private fun publish(event: Event) {
        val dedupKey = "${event::class.java.simpleName}:${event.packageName}"
        val now = System.currentTimeMillis()
        synchronized(recentEvents) {
            val last = recentEvents[dedupKey]
            if (last != null && now - last < DEDUP_WINDOW_MS) return
            recentEvents[dedupKey] = now
            // Stale entries are pruned only once the map holds more than 64 keys, so most events
            // do not scan the map.
            if (recentEvents.size > 64) {
                recentEvents.entries.removeAll { now - it.value >= DEDUP_WINDOW_MS }
            }
        }
        // tryEmit never suspends, and with DROP_OLDEST it does not fail, so a slow collector loses
        // its oldest buffered events instead of blocking the caller.
        _events.tryEmit(event)
    }

    /**
     * started is set before either registration is attempted, so a failed registration is never
     * retried by a later call.
     */
    fun start(context: Context) {
        if (started) return
        synchronized(this) {
            if (started) return
            started = true
        }
        val appCtx = context.applicationContext

        try {
            val launcherApps = appCtx.getSystemService(Context.LAUNCHER_APPS_SERVICE) as? LauncherApps
            launcherApps?.registerCallback(
                launcherAppsCallback,
                Handler(Looper.getMainLooper())
            )
        } catch (e: Throwable) {
            // Registration is best effort; the broadcast receiver below still reports changes
        }

        try {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_ADDED)
                addAction(Intent.ACTION_PACKAGE_REMOVED)
                addAction(Intent.ACTION_PACKAGE_REPLACED)
                addAction(Intent.ACTION_PACKAGE_CHANGED)
                addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                addDataScheme("package")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                P2pServiceUtils.registerPackageReceiver(appCtx, receiver, filter)
            } else {
                appCtx.registerReceiver(receiver, filter)
            }
        } catch (e: Throwable) {
            // Registration is best effort; failures are ignored
        }
    }
}
