package com.talvinex.hegemonlauncher.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.talvinex.hegemonlauncher.CrashLogHandler
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.service.CrashMonitorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * The crash-monitor status screen. Its test button crashes the app; the crash handler the application installs
 * keeps the report, the screen (refreshed) shows the crash file and its delete button removes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HegemonApplication::class)
class CrashMonitorStatusTest {
    @Test
    fun testCrashIsKeptShownAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        val crashFile = File(app.getExternalFilesDir(null), CrashMonitorService.CRASH_FILE_NAME)
        val controller = Robolectric.buildActivity(CrashMonitorStatusActivity::class.java).setup()
        assertTrue(texts(controller.get()).contains("✅ No crash file (good)"))

        // The click throws; on a device the main thread hands the exception to the default handler.
        val crash = runCatching { button(controller.get(), "TEST CRASH").performClick() }.exceptionOrNull()!!
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        assertTrue(handler is CrashLogHandler)
        handler!!.uncaughtException(Thread.currentThread(), crash)
        assertTrue(crashFile.readText().startsWith("RuntimeException: TEST CRASH"))

        // REFRESH recreates the screen, which reads the file again.
        val refreshed = controller.recreate().get()
        assertTrue(texts(refreshed).toString(), texts(refreshed).contains("⚠️ Crash file exists: last_crash.txt"))

        button(refreshed, "DELETE CRASH FILE").performClick()
        assertFalse(crashFile.exists())
        assertEquals(null, texts(controller.recreate().get()).firstOrNull { it.contains("DELETE") })
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(a: Activity) = views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
    private fun button(a: Activity, label: String) = views(a.window.decorView).filterIsInstance<Button>().first { label in it.text }
}
