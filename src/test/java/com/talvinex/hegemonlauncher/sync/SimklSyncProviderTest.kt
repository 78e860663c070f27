/*
 * Tests SimklSyncProvider against a SimklApi built with java.lang.reflect.Proxy, so every API call
 * goes through a lambda that records it, fails it or answers it. The first test checks that
 * markAsWatched returns Error and sends nothing until tokens are saved in SecureStorage, and then
 * sends one addToHistory call with the bearer header. The second test checks that a bulk push that
 * threw IOException is sent again on the next call. Each test builds its own context, storage,
 * auth manager and provider.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklHistoryResponse
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.sync.models.MediaType
import com.talvinex.hegemonlauncher.sync.models.SyncResult
import com.talvinex.hegemonlauncher.sync.models.WatchedItem
import com.talvinex.hegemonlauncher.sync.providers.SimklSyncProvider
import com.talvinex.hegemonlauncher.util.SecureStorage
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 9: the SIMKL side of the cross-tracker bridge pushes history with the stored token. */
@RunWith(RobolectricTestRunner::class)
class SimklSyncProviderTest {
    @Test
    fun pushesHistoryOnlyWhenSignedIn() = runBlocking {
        // ProfileScope is initialised on the application before SecureStorage and the provider are
        // built from this context.
        val context: Context = RuntimeEnvironment.getApplication().also { com.talvinex.hegemonlauncher.profile.ProfileScope.init(it) }
        val calls = mutableListOf<String>()
        val api = Proxy.newProxyInstance(SimklApi::class.java.classLoader, arrayOf(SimklApi::class.java)) { _, method, args ->
            calls += "${method.name} ${args[1]}"
            if (method.name == "addToHistory") SimklHistoryResponse(null, null) else throw UnsupportedOperationException(method.name)
        } as SimklApi
        val storage = SecureStorage(context)
        val auth = SimklAuthManager(api, SimklTokenStorage(storage))
        val provider = SimklSyncProvider(context, api, auth, SimklSyncEngine(api, context))

        assertEquals("1970-01-01T00:00:10Z", provider.epochMillisToString(10))
        // With no token stored, the push ends as Error, and the empty call list shows no request
        // was made.
        assertTrue(provider.markAsWatched(603, MediaType.MOVIE, 10_000L) is SyncResult.Error)
        assertTrue(calls.isEmpty())

        // The token is saved under "simkl", which the auth manager then reads, so the next call
        // carries "Bearer tok".
        storage.saveTokens("simkl", mapOf("access_token" to "tok"), true)
        assertTrue(provider.markAsWatched(603, MediaType.MOVIE, 10_000L) is SyncResult.Success)
        assertEquals(listOf("addToHistory Bearer tok"), calls)
        // Progress at 0 or 100 is never sent as a pause scrobble.
        assertTrue(provider.updateProgress(603, MediaType.MOVIE, 100.0, null, null) is SyncResult.NoChanges)
    }

    @Test
    fun bulkPushLostToTheNetworkIsSentAgainOnRetry() = runBlocking {
        val context: Context = RuntimeEnvironment.getApplication().also { com.talvinex.hegemonlauncher.profile.ProfileScope.init(it) }
        var sends = 0
        // The handler counts the sends; only addToHistory is allowed.
        val api = Proxy.newProxyInstance(SimklApi::class.java.classLoader, arrayOf(SimklApi::class.java)) { _, method, _ ->
            if (method.name != "addToHistory") throw UnsupportedOperationException(method.name)
            // The post-increment makes the first call see 0 and throw, leaving sends at 1. The
            // second call returns a response and leaves sends at 2.
            if (sends++ == 0) throw java.io.IOException("connection reset") else SimklHistoryResponse(null, null)
        } as SimklApi
        // The token is stored before the provider is built, so both pushes are signed in.
        val storage = SecureStorage(context).also { it.saveTokens("simkl", mapOf("access_token" to "tok"), true) }
        val provider = SimklSyncProvider(context, api, SimklAuthManager(api, SimklTokenStorage(storage)), SimklSyncEngine(api, context))
        val movies = listOf(WatchedItem(tmdbId = 603, title = "The Matrix", watchedAt = 10_000L, type = MediaType.MOVIE,
            providerId = null, providerName = null, imdbId = null))

        // The IOException from the first send makes the bulk push return Error.
        assertTrue(provider.bulkMarkAsWatched(movies, emptyList()) is SyncResult.Error)
        // The bridge's retry of the same items, within the 30 s a pushed body is not sent again, still goes out.
        provider.bulkMarkAsWatched(movies, emptyList())
        // A count of 2 shows the retried body went out rather than being held back as already
        // pushed.
        assertEquals(2, sends)
    }
}
