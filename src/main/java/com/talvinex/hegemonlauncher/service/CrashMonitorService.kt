/*
 * Watches the app's external files directory for a crash file and opens CrashActivity with its
 * saved text. onCreate sets the monitoring flag and starts a background thread that polls the
 * file. onDestroy clears the flag so the loop ends after its current sleep. The file's first line
 * becomes the error message and the rest becomes the stack trace; both are passed as intent
 * extras.
 */
package com.talvinex.hegemonlauncher.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.WindowManager
import android.widget.LinearLayout
import com.talvinex.hegemonlauncher.ui.CrashActivity
import java.io.File

/**
 * Service that polls for a saved crash file and shows CrashActivity with its contents.
 */
class CrashMonitorService : Service() {

    private var windowManager: WindowManager? = null
    private var overlayView: LinearLayout? = null
    /**
     * This is written on the main thread in onDestroy and read by the polling thread, so it is
     * volatile to make the stop visible to the loop.
     */
    @Volatile
    private var isMonitoring = false

    override fun onCreate() {
        super.onCreate()
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        isMonitoring = true
        Thread { monitorCrashFile() }.start()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private fun monitorCrashFile() {
        while (isMonitoring) {
            try {
                val crashFile = File(getExternalFilesDir(null), CRASH_FILE_NAME)
                if (crashFile.exists()) {
                    val crashData = crashFile.readText()
                    showCrashActivity(crashData)
                    // After a launch, the thread waits 5 s plus the usual 500 ms before it checks
                    // again.
                    Thread.sleep(5000)
                }
                Thread.sleep(500) // Poll every 500ms
            } catch (e: Exception) {
                e.message
            }
        }
    }

    private fun showCrashActivity(crashData: String) {
        try {
            // Split crash data into error message and stack trace
            val parts = crashData.split("\n", limit = 2)
            val errorMessage = parts.getOrNull(0) ?: "Unknown error"
            val stackTrace = parts.getOrNull(1) ?: ""

            // Launch CrashActivity
            val intent = Intent(this, CrashActivity::class.java).apply {
                putExtra("error_message", errorMessage)
                putExtra("stack_trace", stackTrace)
                // A service has no activity task of its own, so this flag is needed to start an
                // activity from it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.message
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isMonitoring = false
        Handler(Looper.getMainLooper()).post { removeOverlay() }
    }

    private fun removeOverlay() {
        try {
            overlayView?.let {
                windowManager?.removeView(it)
                overlayView = null
            }
        } catch (e: Exception) {
            e.message
        }
    }

    companion object {
        const val CRASH_FILE_NAME = "last_crash.txt"
    }
}
