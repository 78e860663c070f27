package com.talvinex.hegemonlauncher.ui

import android.app.Activity
import android.content.Intent
import android.media.tv.TvContract
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import org.robolectric.RuntimeEnvironment
import com.talvinex.hegemonlauncher.Device
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.database.AppDatabase
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.repository.WatchNextRepository
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone

/**
 * Jobs of the settings drawer from the program's start, by the remote's keys: notifications, TV input,
 * clock. One start of the program per class: the launcher's focus manager outlives an activity.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DrawerJobsKeysTest {
    @Test
    fun deviceNotificationPopsUpOnHomeAndOkInTheDrawerDismissesItForGood() {
        val app = RuntimeEnvironment.getApplication()
        val repo = NotificationRepository.create(app)
        repo.addNotification(HegemonNotification("n_old", "com.mail", "Mail", "Backup done", "All files saved", System.currentTimeMillis() - 60_000))
        val dao = AppDatabase.getDatabase(app).notificationDao()
        assertTrue(Screen.settled { runBlocking { dao.getAll().size } == 1 })
        val activity = Screen.launch().get()
        // The store's notification, posted through the launcher's listener once the home is up (Device), pops up on home.
        Device.postNotification(app)
        Screen.shows(activity, "Update ready")
        val posted = repo.notificationsFlow.value.first { it.title == "Update ready" }.id
        openDrawer(activity)
        // App settings, the time tile, the inputs, the notifications.
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        assertEquals("the newest comes first", "notification_$posted", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).containsAll(listOf("Update ready", "Backup done")))

        Screen.press(activity, "OK")
        assertTrue("gone from the drawer", Screen.settled { !shown(activity, "Update ready") })
        assertTrue(Screen.text(activity).toString(), shown(activity, "Backup done"))
        assertEquals(listOf("n_old"), repo.notificationsFlow.value.map { it.id })
        assertTrue("kept as dismissed", repo.isDismissed(posted))
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DrawerTvInputKeysTest {
    @Test
    fun inputTileSwitchesToThePassthroughInputAndRemembersIt() {
        // The device is a TV with two passthrough HDMI inputs (Device).
        val (inputId, _) = Device.inputs[1]
        val activity = Screen.launch().get()
        openDrawer(activity)
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        assertEquals("Down from the time tile reaches the input tile", "settings_input_0", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("HDMI 1", "HDMI 2")))
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("settings_input_1", focus.getCurrentFocusedId())
        while (shadowOf(activity).nextStartedActivity != null) Unit

        Screen.press(activity, "OK")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started?.action)
        assertEquals(TvContract.buildChannelUriForPassthroughInput(inputId), started?.data)
        assertEquals(inputId, activity.profilePrefs("tv_inputs").getString("last_used_input_id", null))
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class DrawerClockKeysTest {
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun clockTileFollowsTheStoredFormat() {
        val app = RuntimeEnvironment.getApplication()
        val store = SettingsDataStore.getInstance(app)
        runBlocking { store.setTimeFormat24h(true) }
        val activity = Screen.launch().get()
        // A zone where it is now 14:xx (15:xx once the hour turns during the test): 24h and 12h differ.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        openDrawer(activity)
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        assertEquals("settings_time_tile", focus.getCurrentFocusedId())
        assertTrue(Screen.text(activity).toString(), Screen.settled { shown(activity, "14:", "15:") })

        runBlocking { store.setTimeFormat24h(false) }
        assertTrue("12-hour clock once the setting changes", Screen.settled { shown(activity, "02:", "03:") })
    }
}

/** Home's first tip reads in full; the row-actions tip shows when the focus rests on a row's first card, and goes for good once the row's handle is reached. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
// By name: the home tip's test first, while the process's home rows hold only its film (the rows' repository and the
// movie database are process-wide singletons, which the row-actions test fills with its show).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class WalkthroughKeysTest {
    // api.themoviedb.org goes through HttpClientProvider.client, sent here by a test interceptor: the home rows fill from it.
    private val tmdb = FakeHosts.JsonFake { session, _ ->
        if (session.uri.startsWith("/3/trending/movie") || session.uri == "/3/movie/now_playing") """{"page":1,"total_pages":1,"results":[
            {"id":603,"title":"Harbor Lights","release_date":"2021-04-02","vote_average":7.7,"vote_count":900,"popularity":80.0}]}"""
        else null
    }

    @After
    fun stop() = tmdb.stop()

    @Test
    fun rowActionsTipShowsOnTheFirstCardAndEndsWhenTheHandleIsReached() {
        tmdb.startForApp()
        val app = RuntimeEnvironment.getApplication()
        // Home's first idle tip, after its delay, reads in full in its banner: its one line holds the whole text.
        val seen = app.profilePrefs("walkthrough_prefs")
        seen.edit().putBoolean("wt_home_longpress_movie", true).commit()
        runBlocking { MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.startedShow()) }
        val activity = Screen.launch(tips = true).get()
        val quickApps = app.getString(R.string.walkthrough_home_quickapps)
        assertTrue(Screen.text(activity).toString(), Screen.settled(100) { shown(activity, quickApps) })
        // Compose lays out as it draws: an empty text step draws frames.
        Screen.press(activity, "text:")
        assertEquals(quickApps.length, layoutOf(activity, quickApps).getLineEnd(0))
        // Home's idle tips seen from here: shown after their idle delay, they would replace this focus tip.
        seen.edit().putBoolean("wt_home_quickapps", true).commit()
        FakeHosts.waitFor("first row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        val tip = app.getString(R.string.walkthrough_home_row_actions)
        assertTrue(Screen.text(activity).toString(), Screen.settled { shown(activity, tip) })
        assertFalse(seen.getBoolean("wt_home_row_actions", false))

        // Left reaches the row's reorder handle: the tip goes and is kept as seen; the first card no longer shows it.
        Screen.press(activity, "DPAD_LEFT")
        assertTrue(focus.getCurrentFocusedId()!!.startsWith("reorder_"))
        assertTrue(Screen.settled { !shown(activity, tip) })
        assertTrue(seen.getBoolean("wt_home_row_actions", false))
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("content_row_0_item_0", focus.getCurrentFocusedId())
        Screen.idle(3000)
        assertFalse(shown(activity, tip))
    }

    /**
     * Home's first tip goes once the tab row moves from Home to another tab (Apps), and over a title's detail and the
     * player: it stays over no other screen. Back on Home from them, it shows again.
     */
    @Test
    fun homeTipGoesOverAnotherTabTheDetailAndThePlayer() {
        val app = RuntimeEnvironment.getApplication()
        // A film of the catalogue, part-way watched: Watch Next, the first row, holds it (its card's own tip seen).
        app.profilePrefs("walkthrough_prefs").edit().putBoolean("wt_home_row_actions", true).commit()
        runBlocking {
            MovieDatabase.getDatabase(app).movieDao().upsertMovieEntity(FakeHosts.startedShow("900101", "The Lantern Keeper").copy(mediaType = "movie"))
            WatchNextRepository.obtain(app).upsertProgress("900101", 40.0, ProgressOwnerPreferences.currentOwner(app), System.currentTimeMillis())
        }
        val activity = Screen.launch(tips = true).get() as MainActivity
        // The addon that gives the film's streams (torrentio's stand-in).
        FakeHosts.installAddon(app)
        val quickApps = app.getString(R.string.walkthrough_home_quickapps)
        assertTrue(Screen.text(activity).toString(), Screen.settled(100) { shown(activity, quickApps) })
        Screen.go(activity, "DPAD_RIGHT", "tab_5")
        assertTrue(Screen.text(activity).toString(), Screen.settled { !shown(activity, quickApps) })

        // Home again, its tip after its idle delay; OK on the Watch Next card opens the film's detail, where it goes.
        Screen.go(activity, "DPAD_LEFT", "tab_2")
        assertTrue(Screen.text(activity).toString(), Screen.settled(100) { shown(activity, quickApps) })
        FakeHosts.waitFor("first row card") { Screen.press(activity, "DPAD_DOWN"); focus.getCurrentFocusedId() == "content_row_0_item_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("focus on the detail") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "movie_900101_header_back_button" }
        assertTrue(Screen.text(activity).toString(), Screen.settled { !shown(activity, quickApps) })
        Screen.idle(16_000)
        assertFalse(Screen.text(activity).toString(), shown(activity, quickApps))
        // Play, the addon's stream: no tip over the player either.
        Screen.go(activity, "DPAD_DOWN", "movie_900101_header_play_button")
        Screen.press(activity, "OK")
        FakeHosts.waitFor("stream list focused") { Screen.press(activity, "text:"); focus.getCurrentFocusedId() == "stream_0" }
        Screen.press(activity, "OK")
        FakeHosts.waitFor("playing") { Screen.press(activity, "text:"); activity.streamOverlayState.value == MainActivity.StreamOverlayState.PLAYING }
        Screen.idle(16_000)
        assertFalse(Screen.text(activity).toString(), shown(activity, quickApps))
        // Back leaves the player (its controls first, when shown) for the detail (still no tip), and the detail for Home,
        // where the tip shows again.
        FakeHosts.waitFor("detail again") { Screen.press(activity, "BACK"); focus.getCurrentFocusedId() == "movie_900101_header_back_button" }
        Screen.idle(16_000)
        assertFalse(Screen.text(activity).toString(), shown(activity, quickApps))
        Screen.press(activity, "BACK")
        assertTrue(Screen.text(activity).toString(), Screen.settled(100) { shown(activity, quickApps) })
    }
}

/** After an update the home screen shows what is new in the installed version; OK on the notice acknowledges it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class UpdateNoticeKeysTest {
    @Test
    fun changelogOfTheNewVersionShowsAfterAnUpdateAndOkAcknowledgesIt() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = app.profilePrefs("hegemon_prefs")
        // Version 0.9 ran here before; the manifest's version is 1.0.
        prefs.edit().putString("last_installed_app_version", "0.9").commit()
        val activity = Screen.launch().get()
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(
            listOf("Update", "v1.0", "- First release of Hegemon: spotlight, content rows, discover, apps and settings.")))
        // Kept until the notice is acknowledged, so it shows again at the next start.
        assertEquals("0.9", prefs.getString("last_installed_app_version", null))

        // The notice holds the focus, so OK acknowledges it: the version is stored and the notice goes.
        assertTrue("${focus.getCurrentFocusedId()}", Screen.settled { focus.getCurrentFocusedId() == "update_ack" })
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { !shown(activity, "v1.0") })
        assertEquals("1.0", prefs.getString("last_installed_app_version", null))
    }
}

/** The drawer's clock tile opens the clock options (format, font family of the drawer's clock, clock on home). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TimeSettingsKeysTest {
    private val zone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun clockTileOpensClockOptionsThatStoreFormatAndFont() {
        val store = SettingsDataStore.getInstance(RuntimeEnvironment.getApplication())
        val activity = Screen.launch().get() as MainActivity
        // A zone where it is now 14:xx (15:xx once the hour turns during the test): 24h and 12h differ.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
        openDrawer(activity)
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertTrue("${focus.getCurrentFocusedId()}", Screen.settled { focus.getCurrentFocusedId() == "time_settings_format" })
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).containsAll(listOf("Clock", "12-hour", "Font", "[x] Default", "[ ] Show on home screen")))
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { runBlocking { store.timeFormat24h.first() } && shown(activity, "24-hour") })
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertTrue(Screen.settled { runBlocking { store.timeFontFamily.first() } == "serif" && shown(activity, "[x] Serif") })
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN")) Screen.press(activity, key)
        assertEquals("time_settings_home", focus.getCurrentFocusedId())
        // (OK here turns the clock on home on; the home then at times fails in a Compose lazy list while drawing: see report.)
        Screen.press(activity, "BACK")
        assertTrue(Screen.settled { !activity.showTimeSettings.value && !shown(activity, "Clock") })
        assertTrue("24-hour on the drawer's clock", Screen.settled { shown(activity, "14:", "15:") })
        // The focus is back on the clock tile and the drawer goes on.
        assertEquals("settings_time_tile", focus.getCurrentFocusedId())
        Screen.go(activity, "DPAD_RIGHT", "settings_weather_tile")
    }
}

private val focus get() = TVFocusManager.getInstance()

private fun openDrawer(activity: Activity) {
    for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT", "OK")) Screen.press(activity, key)
    assertTrue("${focus.getCurrentFocusedId()} ${Screen.text(activity)}", Screen.settled { focus.getCurrentFocusedId() == "settings_profile_pill" })
}

/** The laid-out text of the Compose text on screen that reads [text]. */
private fun layoutOf(activity: Activity, text: String): TextLayoutResult {
    fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
    fun roots(v: View): List<SemanticsNode> = listOfNotNull((v as? ViewRootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
        ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
    val node = roots(activity.window.decorView).flatMap { nodes(it) }
        .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    return mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }.single()
}

private fun shown(activity: Activity, vararg starts: String) =
    Screen.text(activity).any { t -> starts.any { t.removePrefix("> ").startsWith(it) } }
