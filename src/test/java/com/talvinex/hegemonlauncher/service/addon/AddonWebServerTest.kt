package com.talvinex.hegemonlauncher.service.addon

import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import fi.iki.elonen.NanoHTTPD
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 28: the addon web page's API installs, lists and rejects addons through the view model's server. */
@RunWith(RobolectricTestRunner::class)
class AddonWebServerTest {
    private val manifests = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            val resources = if (session.uri.startsWith("/subs")) "[\"subtitles\"]" else "[\"catalog\"]"
            return newFixedLengthResponse(
                Response.Status.OK, "application/json",
                """{"id":"org.test${session.uri.substringBefore("/manifest").replace('/', '.')}","name":"Test","version":"1.0",
                   "description":null,"resources":$resources,"types":["movie"],"idPrefixes":["tt"]}""",
            )
        }
    }
    // HegemonApplication.attachBaseContext does this; the tests run on the plain Application until it builds.
    private val model = RuntimeEnvironment.getApplication().let { ProfileScope.init(it); InternalPlayerViewModel(it) }

    @After
    fun stop() {
        model.stopServer()
        manifests.stop()
    }

    /** A request as the page's script sends it: with the token of the address the screen shows, unless [token] says otherwise. */
    private fun call(method: String, path: String, body: String? = null, token: String = model.serverUrl.value!!.substringAfter("?token=")): Pair<Int, String> {
        val conn = URL("http://127.0.0.1:8080$path?token=$token").openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (body != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val stream = if (conn.responseCode < 400) conn.inputStream else conn.errorStream
        return conn.responseCode to stream.bufferedReader().readText()
    }

    @Test
    fun installsListsAndRejectsAddons() {
        manifests.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        model.startServer()
        assertTrue(model.isServerRunning.value)
        val base = "http://127.0.0.1:${manifests.listeningPort}"

        val (okStatus, _) = call("POST", "/api/addons", """{"manifestUrl":"$base/subs/manifest.json"}""")
        assertEquals(200, okStatus)
        val (_, list) = call("GET", "/api/addons")
        assertTrue(list, list.contains("org.test.subs"))
        // The page's switch: a PUT's body reaches the server, which turns the addon off.
        assertEquals(200, call("PUT", "/api/addons/org.test.subs/enabled", """{"enabled":false}""").first)
        assertTrue(call("GET", "/api/addons").second.contains("\"isEnabled\":false"))

        // A manifest offering neither streams nor subtitles is refused and not stored.
        val (badStatus, bad) = call("POST", "/api/addons", """{"manifestUrl":"$base/cat/manifest.json"}""")
        assertEquals(400, badStatus)
        assertTrue(bad, bad.contains("\"success\": false"))
        assertTrue(!call("GET", "/api/addons").second.contains("org.test.cat"))
        assertEquals(404, call("GET", "/nothing").first)

        // Another host on the network, or a web page the user visits, knows the port but not the token shown on the screen.
        assertEquals(403, call("POST", "/api/addons", """{"manifestUrl":"$base/subs/other/manifest.json"}""", token = "").first)
        assertEquals(403, call("GET", "/api/addons", token = "").first)
        assertTrue(!call("GET", "/api/addons").second.contains("org.test.subs.other"))
    }
}
