/*
 * Checks the crash path with HegemonApplication as the Robolectric application. The application
 * must already have made CrashLogHandler the default handler and started CrashMonitorService. A
 * handler built with a recording previous handler must write the crash file and hand the throwable
 * on. The test then creates the service from its recorded start intent and waits up to five
 * seconds for it to start CrashActivity, whose text views must show the message and the stack. The
 * order matters: the crash file is written before the service is created.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.talvinex.hegemonlauncher.CrashLogHandler
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.ui.CrashActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 40: HegemonApplication installs CrashLogHandler (chained to the previous handler) and starts
 * CrashMonitorService; an uncaught exception is written to last_crash.txt and passed on, the service's poller finds
 * the file and opens CrashActivity, which shows the error and its stack.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HegemonApplication::class)
class CrashMonitorTest {
    @Test
    fun crashIsWrittenReportedAndShown() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is HegemonApplication)
        // The application's onCreate has already run when the test method starts, so the check is
        // made against the process-wide default handler, not against one the test installs.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashLogHandler)
        var passedOn: Throwable? = null
        // generateSequence keeps pulling started-service intents until nextStartedService returns
        // null. firstOrNull keeps the CrashMonitorService intent, so other services the
        // application starts don't fail the check.
        val started = generateSequence { shadowOf(app).nextStartedService }
            .firstOrNull { it.component?.className == CrashMonitorService::class.java.name }
        assertNotNull(started)

        // Built as the application builds it, with a recorder as the previous handler to see the hand-on.
        val crash = IllegalStateException("boom in test")
        CrashLogHandler(app as HegemonApplication) { _, e -> passedOn = e }.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, passedOn)
        val file = File(app.getExternalFilesDir(null), CrashMonitorService.CRASH_FILE_NAME)
        // The file must open with the simple class name, a colon and the message, then frames each
        // prefixed with "at ". The top frame is this test class because the exception was created
        // here.
        assertTrue(file.readText().startsWith("IllegalStateException: boom in test\nat CrashMonitorTest."))

        val service = Robolectric.buildService(CrashMonitorService::class.java, started).create()
        var shown: Intent? = null
        val until = System.currentTimeMillis() + 5000
        // Polls every 100 ms for at most 5000 ms of wall time. takeIf consumes and drops an intent
        // for any other activity, and shown stays null if time runs out, so the assertNotNull
        // below fails.
        while (shown == null && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            shown = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CrashActivity::class.java.name }
        }
        // The service is destroyed before the assertion so that it stops even when no activity was
        // seen.
        service.destroy()
        assertNotNull(shown)

        val activity = Robolectric.buildActivity(CrashActivity::class.java, shown).setup().get()
        // The content view's first child is cast to LinearLayout and each of its children to
        // TextView; any other view type makes these casts throw.
        val layout = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        val texts = (0 until layout.childCount).map { (layout.getChildAt(it) as TextView).text.toString() }
        assertTrue(texts.contains("ERROR:\nIllegalStateException: boom in test"))
        assertTrue(texts.any { it.startsWith("STACK TRACE:\nat CrashMonitorTest.") })
    }
}
