/*
 * Runs SIMKL's PIN sign-in end to end against an in-process HTTP server on a free loopback port.
 * The view model asks for a PIN, polls the PIN endpoint until a token comes back, and then reads
 * the user's settings. The server records each request path with its authorization header in calls
 * and counts the polls. The test then checks the order of the handshake, the header the token
 * produced, and what SimklTokenStorage keeps afterwards. The test waits on userName for up to 15 s
 * rather than assuming the flow has finished when startAuthentication returns.
 */
package com.talvinex.hegemonlauncher.api.simkl

import android.content.Context
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import fi.iki.elonen.NanoHTTPD
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Job 6: SIMKL PIN link as the settings page starts it (SimklViewModel.startAuthentication), against a local fake api.simkl.com. */
@RunWith(RobolectricTestRunner::class)
class SimklPinLinkTest {
    /**
     * Synchronized because serve runs on NanoHTTPD's request threads while the test thread reads
     * the list.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    private var polls = 0

    /**
     * Port 0 lets the system choose a free port, which the test reads back through listeningPort.
     * The server starts as the object is built, so it is listening before the test body runs.
     */
    private val simkl = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            // A request without the header is recorded with an empty suffix, for example
            // "/oauth/pin ".
            calls += "${session.uri} ${session.headers["authorization"].orEmpty()}"
            // The first poll answers KO (pending) and the second answers OK with the token. So
            // polls == 2 proves the model kept polling after a pending answer instead of giving
            // up.
            val json = when (session.uri) {
                "/oauth/pin" -> """{"result":"OK","user_code":"PIN42","device_code":"dc","verification_url":"https://simkl.com/pin","expires_in":60,"interval":1}"""
                // The first poll is still pending, the second carries the token.
                "/oauth/pin/PIN42" -> if (++polls == 1) """{"result":"KO","message":"Authorization pending"}"""
                    else """{"result":"OK","access_token":"stok"}"""
                "/users/settings" -> """{"user":{"name":"bob","ids":{"simkl":5}}}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", json)
        }
    }.also { it.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true) }

    /**
     * Stopped after each test so the port and its threads do not outlive the test.
     */
    @After
    fun stop() = simkl.stop()

    @Test
    fun pinLinkStoresTokenAndUser() {
        val context: Context = RuntimeEnvironment.getApplication().also { ProfileScope.init(it) }
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${simkl.listeningPort}/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(SimklApi::class.java)
        val storage = SimklTokenStorage(SecureStorage(context))
        val model = SimklViewModel(context, SimklAuthManager(api, storage), api, SimklSyncEngine(api, context))

        model.startAuthentication()
        val deadline = System.currentTimeMillis() + 15_000
        // The loop ends as soon as userName is set, or after 15 s. On a timeout the assertions
        // below fail, and calls shows every request that was made.
        while (model.userName.value == null && System.currentTimeMillis() < deadline) Thread.sleep(100)

        assertTrue(calls.toString(), model.isAuthenticated.value)
        assertEquals("bob", model.userName.value)
        assertEquals(2, polls)
        // Proves that the token from the second poll, "stok", was sent as a Bearer header on the
        // user lookup.
        assertTrue(calls.contains("/users/settings Bearer stok"))
        // Stored where the sync engine and scrobbler read it; the PIN session is gone.
        assertEquals("Bearer stok", storage.getAuthorizationHeader())
        assertEquals(null, storage.getPinSession())
        // A fresh auth manager over the same storage reports signed in, so the state lives in
        // storage and not only in the first manager.
        assertTrue(SimklAuthManager(api, storage).isAuthenticated())
    }
}
