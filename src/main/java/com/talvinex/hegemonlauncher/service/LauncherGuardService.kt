/*
 * Runs as a started service that listens for the close-system-dialogs broadcast, which the system
 * sends among other times when Home is pressed. It then checks which package resolves the Home
 * intent. If that package is not this launcher, it opens the default-home settings screen. A
 * ten-second flag stops repeated redirects, and the receiver registered in onStartCommand is
 * removed in onDestroy.
 */
package com.talvinex.hegemonlauncher.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.IBinder
import com.talvinex.hegemonlauncher.util.AppLogger

class LauncherGuardService : Service() {
    /**
     * Stays true for ten seconds after a redirect. It is read and written on the main thread
     * because the receiver has no handler and the reset is posted to the main looper.
     */
    private var isRedirecting = false
    private val TAG = "LauncherGuardService"

    override fun onCreate() {
        super.onCreate()
        AppLogger.i(TAG, "LauncherGuardService started")
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(homePressReceiver)
        AppLogger.i(TAG, "LauncherGuardService stopped")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and registers the receiver again.
        registerReceiver(homePressReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        AppLogger.i(TAG, "Registered Home press receiver")
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private val homePressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                if (isRedirecting) {
                    AppLogger.d(TAG, "Redirecting to home settings, ignoring Home press")
                    return
                }
                try {
                    val pm = packageManager
                    val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                        addCategory(Intent.CATEGORY_HOME)
                    }
                    // With MATCH_DEFAULT_ONLY this resolves to the user's chosen home activity.
                    // When no default is set, it resolves to the system resolver, whose package
                    // differs, and a null result also differs, so both cases redirect.
                    val resolveInfo = pm.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    val defaultLauncher = resolveInfo?.activityInfo?.packageName
                    AppLogger.d(TAG, "Home button pressed. Default launcher: $defaultLauncher")
                    // Compares against a hard-coded package name, so the value must match this
                    // app's application id.
                    if (defaultLauncher != "com.talvinex.hegemonlauncher") {
                        redirectToHomeSettings()
                    }
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Failed to check launcher: ${e.message}")
                }
            }
        }
    }

    fun redirectToHomeSettings() {
        try {
            isRedirecting = true
            // Clears the flag after 10000 ms. For example, a Home press three seconds after a
            // redirect is ignored, and one eleven seconds after is checked again.
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                isRedirecting = false
            }, 10000)
            try {
                // Stopping HegemonOverlayService is best-effort. Any failure is swallowed and the
                // redirect goes on.
                stopService(android.content.Intent(this, HegemonOverlayService::class.java))
                AppLogger.i(TAG, "Overlay service stopped before redirecting to home settings")
            } catch (_: Exception) {}
            val intent = Intent(android.provider.Settings.ACTION_HOME_SETTINGS).apply {
                // NEW_TASK is required because startActivity is called from a Service context, not
                // an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            AppLogger.i(TAG, "Redirected to Home settings")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to open Home settings: ${e.message}")
            // Falls back first to the default-apps settings screen and then to a chooser over Home
            // activities.
            try {
                val fallback = Intent(android.provider.Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(fallback)
            } catch (e2: Exception) {
                AppLogger.e(TAG, "Failed to open default apps settings: ${e2.message}")
                val homeIntent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    addCategory(Intent.CATEGORY_DEFAULT)
                }
                val chooser = Intent.createChooser(homeIntent, "Select Hegemon as default launcher")
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(chooser)
            }
        }
    }
}
