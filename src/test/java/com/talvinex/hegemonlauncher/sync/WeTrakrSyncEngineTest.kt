/*
 * Runs WeTrakrSyncEngine against a WeTrakrApi built with java.lang.reflect.Proxy, whose handler
 * records each call and returns fixed Retrofit responses. A token that expires ten days from now
 * is stored first, so requests carry "Bearer tok". The test then pulls last activities and movie
 * changes, pushes a watched status, and checks the recorded calls.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.talvinex.hegemonlauncher.jobs.types.WeTrakrProgressSyncJob
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrAuthManager
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrIds
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrLastActivities
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrLastChanges
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingRow
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrTrackingUpdateResult
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/** Job 8: WeTrakr sync engine pulls watched changes and pushes tracking with the stored token. */
@RunWith(RobolectricTestRunner::class)
class WeTrakrSyncEngineTest {
    /**
     * Filled by the proxy handler. JUnit makes a new test instance for each test, so every test
     * starts with an empty list.
     */
    private val calls = mutableListOf<String>()

    private fun fakeApi(): WeTrakrApi = Proxy.newProxyInstance(
        WeTrakrApi::class.java.classLoader, arrayOf(WeTrakrApi::class.java),
    ) { _, method, args ->
        calls += "${method.name} ${args[0]} ${args.getOrNull(2)}/${args.getOrNull(3)}"
        // Unlisted methods throw, so an unexpected API call fails the test.
        when (method.name) {
            "getLastActivities" -> Response.success(WeTrakrLastActivities(movies = WeTrakrLastChanges(trackingWatchedAt = "A")))
            "getTrackingRows" -> Response.success(
                listOf(WeTrakrTrackingRow(ids = WeTrakrIds(tmdb = 603), watchedAt = "2024-01-02T03:04:05Z"))
            )
            "addTracking", "removeTracking" -> Response.success(WeTrakrTrackingUpdateResult())
            else -> throw UnsupportedOperationException(method.name)
        }
    } as WeTrakrApi

    @Test
    fun pullsWatchedAndPushesTracking() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication()
        val storage = SecureStorage(context)
        // 10 × 86,400,000 ms is ten days, added to now and stored as a decimal string in
        // expires_at.
        val expires = (System.currentTimeMillis() + 10L * 86_400_000L).toString()
        storage.saveTokens("wetrakr", mapOf("access_token" to "tok", "refresh_token" to "r", "expires_at" to expires), true)
        val api = fakeApi()
        val engine = WeTrakrSyncEngine(context, api, WeTrakrAuthManager(context, api, storage), "key")

        val activities = engine.fetchLastActivities()!!
        // Only the movies' trackingWatchedAt is set, so the stamp has "A" in its third slot and
        // every other slot is empty.
        assertEquals("||A|||", WeTrakrProgressSyncJob.buildActivitiesStamp(activities))
        val entries = engine.fetchChanges(5, "movies", null)!!
        // The row's watchedAt of 2024-01-02T03:04:05Z becomes 1,704,164,645,000 epoch millis:
        // 1,704,153,600 s at midnight plus 11,045 s.
        assertEquals(listOf(WeTrakrSyncEngine.WatchedEntry(603L, 1704164645000L, null, null)), entries)
        // The push returns true. The recorded calls show it read the tracking rows and called
        // addTracking with the stored token.
        assertTrue(engine.pushWatchStatus(603, true, "watched", true))
        assertTrue(calls.any { it.startsWith("getTrackingRows Bearer tok watched/movies") })
        assertTrue(calls.any { it.startsWith("addTracking Bearer tok") })
    }
}
