/*
 * Builds a diagnostic screen in code, with no layout resource, showing whether a service with a
 * fixed class name is running and whether a crash file exists in the app's external files
 * directory. Every check runs once in onCreate, so the screen shows the state at the moment the
 * activity was created. The buttons hand their work to listener objects, each given the file or
 * this activity it needs. The delete button is added only when the crash file was found.
 */
package com.talvinex.hegemonlauncher.ui

import android.app.Activity
import android.app.ActivityManager
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File

/**
 * Crash Monitor status yönetimi
 */
class CrashMonitorStatusActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFF000000.toInt())
            setPadding(50, 50, 50, 50)
        }

        val title = TextView(this).apply {
            text = "🔍 Crash Monitor Status"
            textSize = 28f
            setTextColor(0xFFFFFFFF.toInt())
            gravity = Gravity.CENTER
            setPadding(0, 0, 0, 40)
        }
        layout.addView(title)

        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // The suppression only silences the deprecation warning, and Integer.MAX_VALUE puts no cap
        // on the number of entries. Detection is an exact match on the fully qualified class name,
        // so renaming or moving that service makes this report NOT RUNNING with no error.
        @Suppress("DEPRECATION")
        val isServiceRunning = am.getRunningServices(Integer.MAX_VALUE).any { service ->
            service.service.className == "com.talvinex.hegemonlauncher.service.CrashMonitorService"
        }

        val serviceStatus = TextView(this).apply {
            text = if (isServiceRunning) "✅ CrashMonitorService: RUNNING" else "❌ CrashMonitorService: NOT RUNNING"
            textSize = 20f
            setTextColor(if (isServiceRunning) 0xFF00FF00.toInt() else 0xFFFF0000.toInt())
            setPadding(0, 20, 0, 20)
        }
        layout.addView(serviceStatus)

        // If getExternalFilesDir returns null because storage is unavailable, File treats the bare
        // name as a path relative to the process working directory.
        val crashFile = File(getExternalFilesDir(null), "last_crash.txt")
        val crashFileExists = crashFile.exists()

        val crashFileStatus = TextView(this).apply {
            // Only the file name is shown, never its contents or full path.
            text = if (crashFileExists) "⚠️ Crash file exists: ${crashFile.name}" else "✅ No crash file (good)"
            textSize = 18f
            setTextColor(if (crashFileExists) 0xFFFFFF00.toInt() else 0xFF00FF00.toInt())
            setPadding(0, 20, 0, 20)
        }
        layout.addView(crashFileStatus)

        val testCrashBtn = Button(this).apply {
            text = "🧪 TEST CRASH (throw exception)"
            textSize = 18f
            setBackgroundColor(0xFFFF0000.toInt())
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(40, 30, 40, 30)
            // MATCH_PARENT makes the button span the padded layout, and topMargin separates it
            // from the view above.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 40 }

            setOnClickListener(TestCrashClickListener())
        }
        layout.addView(testCrashBtn)

        // The button exists only if the file was present when onCreate ran. Nothing on this screen
        // checks for the file again afterwards.
        if (crashFileExists) {
            val deleteBtn = Button(this).apply {
                text = "🗑️ DELETE CRASH FILE"
                textSize = 18f
                setBackgroundColor(Color.parseColor("#FF6600"))
                setTextColor(0xFFFFFFFF.toInt())
                setPadding(40, 30, 40, 30)
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = 20 }

                setOnClickListener(DeleteFileRecreateListener(crashFile, this@CrashMonitorStatusActivity))
            }
            layout.addView(deleteBtn)
        }

        val recreateBtn = Button(this).apply {
            text = "🔄 REFRESH"
            textSize = 18f
            setBackgroundColor(Color.parseColor("#0066FF"))
            setTextColor(0xFFFFFFFF.toInt())
            setPadding(40, 30, 40, 30)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = 20 }

            // The listener receives this activity. Because every status above is computed only in
            // onCreate, no value on screen changes unless onCreate runs again.
            setOnClickListener(RecreateClickListener(this@CrashMonitorStatusActivity))
        }
        layout.addView(recreateBtn)

        val info = TextView(this).apply {
            // This is fixed explanatory text. None of the steps it describes is checked by this
            // screen.
            text = "\n\nℹ️ How it works:\n\n" +
                    "1. CrashMonitorService runs in separate process\n" +
                    "2. When app crashes, it writes to crash file\n" +
                    "3. Service detects file and shows overlay\n" +
                    "4. Overlay stays for 20 seconds"
            textSize = 14f
            setTextColor(Color.parseColor("#AAAAAA"))
            setPadding(0, 40, 0, 0)
        }
        layout.addView(info)

        // The whole view tree is built before it is attached. Views appear in the order they were
        // added: title, the two statuses, the buttons, then the info text.
        setContentView(layout)
    }
}
