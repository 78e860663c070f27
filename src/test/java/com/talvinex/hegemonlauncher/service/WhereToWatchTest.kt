package com.talvinex.hegemonlauncher.service

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import fi.iki.elonen.NanoHTTPD
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Job 16: "where to watch" on a card opens the provider overlay. Unpaid, it shows the lock and asks no server; paid,
 * it lists the services WatchHub (a local fake) names, focus goes to the first, and OK opens that app at the fake's link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class WhereToWatchTest {
    private val asked = mutableListOf<String>()
    private val fake = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            if (session.uri != "/stream/movie/603.json") return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            return newFixedLengthResponse(Response.Status.OK, "application/json",
                """{"streams":[{"name":"Netflix","externalUrl":"https://www.netflix.com/title/20557937",
                   "androidTvUrl":"https://www.netflix.com/watch/20557937"}]}""")
        }
    }

    @Test
    fun lockedWhenUnpaidProvidersWhenPaid() {
        fake.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        // WatchHub's one client lives in its object (private field): a test interceptor sends its calls to the fake.
        val client = WatchHubService::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }.get(null) as OkHttpClient
        val undo = FakeHosts.redirect(client, fake.listeningPort)
        try {
            val activity = Screen.launch().get() as MainActivity
            Screen.endTrial(activity)
            val focus = TVFocusManager.getInstance()
            // As a card's "where to watch" action opens it.
            activity.showStreamingOverlay("603", true, "The Matrix", "1999", null, -1, -1, null, false)
            Screen.press(activity, "DPAD_DOWN")
            assertTrue(Screen.text(activity).contains(activity.getString(R.string.streaming_lifetime_required_title)))
            assertTrue(asked.isEmpty())
            Screen.press(activity, "BACK")

            // Being paid is set after the start's own licence check (endTrial waited for it), as a purchase would be.
            activity.billingManager.markActive()
            Screen.idle(1000)
            activity.showStreamingOverlay("603", true, "The Matrix", "1999", null, -1, -1, null, false)
            FakeHosts.waitFor("providers") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "streaming_overlay_provider_0" }
            assertEquals(listOf("/stream/movie/603.json"), asked)
            assertEquals("streaming_overlay_provider_0", focus.getCurrentFocusedId())

            // OK on it opens the Netflix app at the fake's link.
            Screen.press(activity, "OK")
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertTrue(started.dataString!!.startsWith("http://www.netflix.com/watch/20557937"))
        } finally {
            undo()
            fake.stop()
        }
    }
}
