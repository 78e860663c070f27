/*
 * Drives AppUpdater through a whole update against a local NanoHTTPD server, to which the shared
 * HTTP client is redirected. A first press turns the state to Available. The next press, given
 * twice, downloads and keeps the APK; because installs are not yet allowed, it then moves to
 * NeedsPermission and opens the unknown-sources settings. A last press, after the permission is
 * granted, commits a PackageInstaller session. The server logs each URI it is asked for, which
 * shows the APK is fetched once, and after each test stop() removes the redirect and shuts the
 * server.
 */
package com.talvinex.hegemonlauncher.update

import android.content.pm.PackageInstaller
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 41: a press checks updates.example's manifest, offers the newer release, downloads and verifies the APK
 * (sha256, package, versionCode), asks for the install permission, then writes it into a PackageInstaller session
 * committed with UpdateStatusReceiver as its callback.
 */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    // `aapt package` of <manifest package="com.talvinex.hegemonlauncher" android:versionCode="2" android:versionName="2.0"/>
    private val apk = Base64.getMimeDecoder().decode("""
        UEsDBBQAAgAIAAAAIQD7b37NbwEAAFwDAAATAAAAQW5kcm9pZE1hbmlmZXN0LnhtbJWSS04CQRRFb9EiKKCYOPCDG3BAq3GiQ2Xs
        xMQY44Twj9B2mk8YugAHrsEVuAzHLsFlOFBPF4UghESrcvtV33ffr1Ke0rr1JKOCSglpXZN1PXXeAcfgBjyBZ/ABPkHeSCUwBI/g
        FbyBd5DRQDVF6qqlewU651uFmfdcqKyO9WyoAtNRiKcNc0nEna5+qaXtP6jG1YKf3ClOAVyEp4WV9tVUjx3qVD67S94m2g7Krooz
        +qKr6sOH1PPx1ND5c3llq4XwFXRlNWz9LZg2fz3VUUZkOlPfTlBd0Pt/YiZ3mLb9B/B1218PruB6L/JXJnqAN8A7hIknbtip4zxx
        tT52dBMRsZ6OUB1wWtYhtuggJfCc2GkfTJpepd2EMQUQJY3pApm85XkO+mItYZNxJPzLFB+vVc6b7JS7waSzsS/NU0s4Lo7J2jnl
        Zcf5pnR7juNpK+d0OedP2dc34jKTGK2NOBsbcyszsd7MHON+zYL5vgFQSwECFwMUAAIACAAAACEA+29+zW8BAABcAwAAEwAAAAAA
        AAAAACAAtoEAAAAAQW5kcm9pZE1hbmlmZXN0LnhtbFBLBQYAAAAAAQABAEEAAACgAQAAAAA=""".trimIndent())
    /**
     * Lowercase hex of the APK's SHA-256; the manifest sends it uppercased, so the download
     * verifies only if the updater's comparison ignores case.
     */
    private val sha = MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) }
    /**
     * Filled on NanoHTTPD's request threads and read on the test thread, hence a copy-on-write
     * list.
     */
    private val asked = CopyOnWriteArrayList<String>()

    /**
     * Port 0 lets the system pick a free port, read back later through listeningPort.
     */
    private val host = object : NanoHTTPD("127.0.0.1", 0) {
        override fun serve(session: IHTTPSession): Response {
            asked += session.uri
            // Only two paths answer and anything else is a 404; the manifest's downloadUrl names
            // updates.example, which the redirect sends here, so its path must match the APK
            // route.
            return when (session.uri) {
                "/releases/latest.json" -> newFixedLengthResponse(Response.Status.OK, "application/json",
                    """{"versionCode":2,"versionName":"2.0","size":${apk.size},"sha256":"${sha.uppercase()}",
                       "downloadUrl":"https://updates.example/releases/hegemon-2.apk"}""")
                "/releases/hegemon-2.apk" -> newFixedLengthResponse(Response.Status.OK,
                    "application/vnd.android.package-archive", apk.inputStream(), apk.size.toLong())
                else -> newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "")
            }
        }
    }

    // updates.example stays in AppUpdater; the shared client it uses gets a host-rewriting interceptor.
    private var undo: () -> Unit = {}

    @After
    fun stop() {
        // Removes the interceptor from the shared client before the server goes away; if the test
        // failed before assigning undo, the default no-op runs instead.
        undo()
        host.stop()
    }

    @Test
    fun newerReleaseIsDownloadedVerifiedAndInstalled() {
        // The second argument makes the server's threads daemons, so a leftover one cannot keep
        // the test JVM running.
        host.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
        undo = FakeHosts.redirect(HttpClientProvider.client, host.listeningPort)
        val app = RuntimeEnvironment.getApplication()

        AppUpdater.onPress(app)
        FakeHosts.waitFor("release offered") { AppUpdater.state.value is AppUpdater.State.Available }
        assertEquals("2.0", (AppUpdater.state.value as AppUpdater.State.Available).release.versionName)

        // A double press on the offer downloads the release once.
        AppUpdater.onPress(app)
        AppUpdater.onPress(app)
        FakeHosts.waitFor("install permission asked") { AppUpdater.state.value is AppUpdater.State.NeedsPermission }
        FakeHosts.waitFor("settings opened") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
        // Exactly one manifest fetch and then one APK fetch, in that order, despite the double
        // press.
        assertEquals(listOf("/releases/latest.json", "/releases/hegemon-2.apk"), asked.toList())
        val kept = File(app.cacheDir, "updates/hegemon-update.apk")
        assertTrue(kept.readBytes().contentEquals(apk))

        val finished = CopyOnWriteArrayList<Boolean>()
        // Records the outcome of each finished installer session; the callbacks are posted through
        // a handler on the main looper.
        app.packageManager.packageInstaller.registerSessionCallback(object : PackageInstaller.SessionCallback() {
            override fun onCreated(sessionId: Int) {}
            override fun onBadgingChanged(sessionId: Int) {}
            override fun onActiveChanged(sessionId: Int, active: Boolean) {}
            override fun onProgressChanged(sessionId: Int, progress: Float) {}
            override fun onFinished(sessionId: Int, success: Boolean) { finished += success }
        }, Handler(Looper.getMainLooper()))
        // With install permission granted, the next press goes on to write and commit the session
        // instead of asking again.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        AppUpdater.onPress(app)
        // Robolectric's installer finishes a committed session at once and calls back without a status extra, so
        // the check ends at the callback aimed at UpdateStatusReceiver (its handling: UpdateStatusReceiverTest).
        FakeHosts.waitFor("installer callback") { finished.isNotEmpty() && shadowOf(app).broadcastIntents.isNotEmpty() }
        assertEquals(listOf(true), finished.toList())
        // single() fails unless exactly one broadcast was sent, and that one must be aimed at
        // UpdateStatusReceiver.
        assertEquals(UpdateStatusReceiver::class.java.name, shadowOf(app).broadcastIntents.single().component?.className)
    }
}
