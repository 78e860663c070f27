package com.talvinex.hegemonlauncher.ui.screens.screensaver

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.SystemClock
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.depth.DepthStore
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * S1 + S3 from the program's start: after the idle minutes the settings give, the screensaver shows the personal folder's
 * picture; a key ends it. With the Online source chosen by keys in its settings, it shows a picture of the online sources;
 * with "Movies and shows", a film's backdrop, whose depth picture is then made.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class ScreensaverIdleKeysTest {
    @Test
    fun idleStartsTheScreensaverWithTheFolderPictureAndAKeyEndsIt() {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsDataStore.getOrCreate(app)
        runBlocking {
            settings.setScreensaverEnabled(true)
            settings.setScreensaverIdleMinutes(1)
            settings.setScreensaverSource(ScreensaverSource.PERSONAL)
        }
        // A picture the personal-folder import (FolderImporter) has copied in.
        File(FolderImages.getFolderDir(app), "lake.jpg").outputStream().use {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertEquals("tab_2", focus.getCurrentFocusedId())

        // The watch loop looks every 5 s (on the looper's clock): not yet at 40 s of no key, on by 75 s. No key since the
        // start: the idle time counts from there, not from the end of launch(), whose length follows the licence check.
        Screen.idle(40_000 - SystemClock.elapsedRealtime())
        assertFalse(ScreensaverController.isActive())
        Screen.idle(35_000)
        // Each look reads the settings off the main thread; a read still under way when the clock ran on answers now.
        assertTrue(Screen.settled { ScreensaverController.isActive() })
        Screen.press(activity, "text:")
        assertTrue("the folder picture fills the screen", Screen.settled { isBlue(centre(activity)) })

        // Any key of the remote wakes it, and the focus stays where it was.
        Screen.press(activity, "DPAD_DOWN")
        assertFalse(ScreensaverController.isActive())
        assertFalse(isBlue(centre(activity)))
        assertEquals("tab_2", TVFocusManager.getInstance().getCurrentFocusedId())

        // Settings > App settings > Screensaver, its source row's menu: Online. Its sync fetches the online themes'
        // pictures (the museum, NASA and Wikimedia Commons stand-ins), and on idle the screensaver shows one with its credit.
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        Screen.go(activity, "OK", "settings_profile_pill")
        Screen.go(activity, "DPAD_DOWN", "settings_app_tile")
        Screen.go(activity, "OK", "app_settings_cat_0")
        Screen.press(activity, "OK")
        repeat(20) { if (focus.getCurrentFocusedId() != "app_settings_menu_item_13") Screen.press(activity, "DPAD_DOWN") }
        Screen.go(activity, "DPAD_RIGHT", "screensaver_enabled_toggle")
        repeat(5) { if (focus.getCurrentFocusedId() != "screensaver_source") Screen.press(activity, "DPAD_DOWN") }
        Screen.press(activity, "OK")
        Screen.press(activity, "DPAD_UP")
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { runBlocking { settings.screensaverSource.first() } == ScreensaverSource.ONLINE })
        val online = listOf("The Met", "Cleveland Museum of Art", "NASA Image Library", "Wikimedia Commons")
        val dao = ScreensaverDatabase.getDatabase(app).imageDao()
        assertTrue("online pictures fetched", Screen.settled(100) { runBlocking { dao.getAll() }.map { it.sourceName }.toSet().intersect(online).size >= 2 })
        Screen.idle(75_000)
        assertTrue(Screen.settled { ScreensaverController.isActive() })
        // A slide of the online sources, credited (the next slide, 30 s on, when the shown one is still loading).
        fun onlineCredit() = Screen.text(activity).any { credit -> online.any { credit.endsWith(" · $it") } }
        repeat(4) { Screen.press(activity, "text:"); if (!onlineCredit()) Screen.idle(30_000) }
        assertTrue(Screen.text(activity).toString(), onlineCredit())
        assertFalse(isBlue(centre(activity)))

        // The "Movies and shows" source, two rows below Online in its menu, with the Inception motion: its sync fetches the
        // backdrops of TMDB's trending films (the catalogue's, from the TMDB and image stand-ins); on idle the screensaver
        // shows one with its film's tagline, and the depth work makes their depth pictures.
        Screen.press(activity, "DPAD_DOWN")
        assertFalse(ScreensaverController.isActive())
        runBlocking { settings.setScreensaverConfig(settings.screensaverConfig.first().copy(motion = Motion.INCEPTION)) }
        for (key in listOf("OK", "DPAD_DOWN", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        assertTrue(Screen.settled { runBlocking { settings.screensaverSource.first() } == ScreensaverSource.MOVIES })
        fun backdrops() = runBlocking { dao.getAll() }.filter { it.theme == ScreensaverTheme.APP.id }
        assertTrue("backdrops fetched", Screen.settled(100) { backdrops().isNotEmpty() })
        Screen.idle(75_000)
        assertTrue(Screen.settled { ScreensaverController.isActive() })
        Screen.press(activity, "text:")
        val taglines = hosts.Catalogue.titles.map { it.tagline }
        assertTrue(Screen.text(activity).toString(), Screen.text(activity).any { it in taglines })
        val files = ScreensaverGraph.imageFiles(app)
        assertTrue("depth pictures made", Screen.settled(100) { backdrops().any { DepthStore.depthFile(files, it.file).length() > 4 } })
    }

    private fun centre(activity: Activity): Int {
        val file = File.createTempFile("screen", ".png")
        Screen.png(activity, file)
        return BitmapFactory.decodeFile(file.path).let { it.getPixel(it.width / 2, it.height / 2) }
    }

    private fun isBlue(c: Int) = Color.blue(c) > 200 && Color.red(c) < 60 && Color.green(c) < 60
}
