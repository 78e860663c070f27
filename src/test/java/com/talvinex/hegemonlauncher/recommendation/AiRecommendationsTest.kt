/*
 * Drives AiRecoViewModel from one chat line to matched titles against a local NanoHTTPD server
 * that plays both the chat completion endpoint and TMDB search. The test uses reflection to reach
 * the view model's MistralProvider and give it a key. It then points the shared HTTP client and
 * MovieService's TMDB API at the server. After one send, it waits until loading ends and checks
 * the UI state and the requests the server logged. Each redirect hands back a restore action, and
 * teardown runs those before stopping the server.
 */
package com.talvinex.hegemonlauncher.recommendation

import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.ai.AiProvider
import com.talvinex.hegemonlauncher.service.ai.AiRecommendationService
import com.talvinex.hegemonlauncher.service.ai.AiStatus
import com.talvinex.hegemonlauncher.service.ai.MistralProvider
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModel
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModelFactory
import fi.iki.elonen.NanoHTTPD
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 17: a chat line sent on the AI overlay goes to the first available provider (Mistral's chat completion) with the
 * assistant's system prompt, the JSON reply's picks are matched on TMDB (the hit nearest the year; "tv" searches
 * shows) and the overlay's state shows the reply, the matched titles and their reasons.
 */
@RunWith(RobolectricTestRunner::class)
class AiRecommendationsTest {
    /**
     * Written on NanoHTTPD's request threads and read on the test thread, hence a thread-safe
     * list. Each entry is the URI, then the "query" parameter or, for a POST, the body's
     * "messages" array.
     */
    private val asked = CopyOnWriteArrayList<String>()

    /**
     * Port 0 lets the OS pick a free port, which is read back through listeningPort once started.
     */
    private val server = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val files = HashMap<String, String>()
            // parseBody must run for a POST to fill files["postData"]. Without it the chat entry
            // would end in "null" and the prompt check would fail.
            if (session.method == Method.POST) session.parseBody(files)
            asked += "${session.uri} ${session.parms["query"] ?: files["postData"]?.let { JSONObject(it).getJSONArray("messages") }}"
            // The reply's JSON sits inside a json code fence and carries a third pick with a blank
            // title and no type, yet only two ids are expected. Movie search lists the 2021
            // "Resurrections" (624860) before the 1999 film (603), so 603 must win on year 1999.
            // Any other path gets a 404.
            val body = when (session.uri) {
                "/v1/chat/completions" -> JSONObject().put("choices", JSONArray().put(JSONObject().put("message", JSONObject()
                    .put("role", "assistant").put("content", "```json\n" + """{"reply":"Two mind-benders for tonight.",
                    "status":"ready","picks":[{"title":"The Matrix","year":1999,"type":"movie","reason":"Reality bends"},
                    {"title":"Dark","year":2017,"type":"tv","reason":"Time loops"},{"title":" ","year":2000}]}""" + "\n```")))
                ).toString()
                "/3/search/movie" -> """{"page":1,"results":[{"id":624860,"title":"The Matrix Resurrections","release_date":"2021-12-16"},
                    {"id":603,"title":"The Matrix","release_date":"1999-03-31"}],"total_pages":1,"total_results":2}"""
                "/3/search/tv" -> """{"page":1,"results":[{"id":70523,"name":"Dark","first_air_date":"2017-12-01"}],
                    "total_pages":1,"total_results":1}"""
                else -> return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", body)
        }
    }

    /**
     * Restore actions returned by FakeHosts, so later tests see the original client and TMDB API.
     */
    private val undo = mutableListOf<() -> Unit>()

    @After
    fun stop() {
        undo.forEach { it() }
        server.stop()
    }

    @Test
    fun chatLineBecomesMatchedRecommendations() {
        // The second argument makes the server threads daemons, so they cannot keep the JVM alive.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        val app = RuntimeEnvironment.getApplication()
        val vm = AiRecoViewModelFactory(app).create(AiRecoViewModel::class.java)
        // The build ships no AI key (isAvailable stays false): the test gives the view model's own Mistral provider a
        // key by reflection; api.mistral.ai is reached through the shared client, TMDB through MovieService's API.
        val service = AiRecoViewModel::class.java.getDeclaredField("service").apply { isAccessible = true }.get(vm)
        @Suppress("UNCHECKED_CAST")
        val providers = AiRecommendationService::class.java.getDeclaredField("providers").apply { isAccessible = true }
            .get(service) as List<AiProvider>
        // single() fails the test unless exactly one MistralProvider is among the providers.
        val mistral = providers.filterIsInstance<MistralProvider>().single()
        MistralProvider::class.java.getDeclaredField("apiKey").apply { isAccessible = true }.set(mistral, "test-key")
        undo += FakeHosts.redirect(HttpClientProvider.client, server.listeningPort)
        // The fake API's base path "/3/" matches the server's "/3/search/..." routes.
        undo += FakeHosts.fillLazy(null, "tmdbApi", FakeHosts.api<TMDBApi>(server.listeningPort, "/3/"), MovieService::class.java)

        vm.send("something mind-bending")
        // send works asynchronously; waitFor polls until the turn stops loading.
        FakeHosts.waitFor("AI turn") { !vm.uiState.value.isLoading }

        val state = vm.uiState.value
        assertEquals(null, state.error)
        assertEquals(AiStatus.READY, state.status)
        // The assistant bubble holds only the "reply" field, not the fenced JSON.
        assertEquals(listOf("something mind-bending", "Two mind-benders for tonight."), state.bubbles.map { it.text })
        // A show's id is its TMDB id prefixed "tv_"; a movie keeps its bare id.
        assertEquals(listOf("603", "tv_70523"), state.movies.map { it.id })
        assertEquals(mapOf("603" to "Reality bends", "tv_70523" to "Time loops"), state.aiReasons)
        // single() also asserts exactly one chat request was made.
        val chat = asked.single { it.startsWith("/v1/chat/completions") }
        assertTrue(chat, chat.contains("movie & TV discovery assistant") && chat.contains("something mind-bending"))
        // The "tv" pick is searched on the show endpoint with its title as the query.
        assertTrue(asked.toString(), asked.contains("/3/search/tv Dark"))
    }
}
