package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Process
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.talvinex.hegemonlauncher.FakeHosts
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.database.MovieDatabase
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.profile.PinResult
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.recommendation.JustForYouUpdater
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess

/** The pages of App settings from the program's start, by the remote's keys; home rows added and edited. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsPagesKeysTest {
    private val focus get() = TVFocusManager.getInstance()

    @Test
    fun pagesOfEachCategoryOpenByKeysAndKeepTheirChoices() {
        val activity = Screen.launch().get()
        val store = SettingsDataStore.getInstance(activity)
        Settings.Secure.putInt(activity.contentResolver, "screensaver_enabled", 1)  // Android's own screensaver on
        for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
        go(activity, "OK", "settings_profile_pill")

        // Profiles: OK on the drawer's profile pill opens the overlay; OK on the active profile edits it: a name typed,
        // a picture picked (the grid starts on the last one).
        val registry = Profiles.getRegistry(activity)
        assertEquals(1, registry.listProfiles().size)
        go(activity, "OK", "profiles_item_0")
        go(activity, "OK", "profiles_edit_name")
        go(activity, "OK", "profiles_name_input")
        type(activity, "Dana")
        // The keyboard's Done moves on to Save.
        Screen.editTexts(activity).first { it.isFocused }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        Screen.settled { focus.getCurrentFocusedId() == "profiles_name_save" }
        assertEquals("profiles_name_save", focus.getCurrentFocusedId())
        go(activity, "OK", "profiles_edit_name")
        assertEquals("Dana", registry.readProfile("default").name)
        go(activity, "DPAD_DOWN", "profiles_edit_avatar")
        go(activity, "OK", "overlay_profiles_avatar_cactus")
        go(activity, "DPAD_LEFT", "overlay_profiles_avatar_sunflower")
        go(activity, "OK", "profiles_edit_name")
        assertEquals("sunflower", registry.readProfile("default").avatar)
        go(activity, "BACK", "profiles_item_0")
        Screen.shows(activity, "Dana  \u2713")

        // "Add profile": a standard one (type, name, picture), then a kids one, whose PIN is chosen and entered again.
        go(activity, "DPAD_DOWN", "profiles_add")
        go(activity, "OK", "overlay_profiles_row_standard")
        go(activity, "OK", "profiles_name_input")
        type(activity, "Sam")
        go(activity, "DPAD_DOWN", "profiles_name_save")
        go(activity, "OK", "overlay_profiles_avatar_cactus")
        go(activity, "OK", "profiles_item_0")
        assertEquals(listOf("Dana", "Sam"), registry.listProfiles().map { it.name })
        for (id in listOf("profiles_item_1", "profiles_delete_1", "profiles_add")) go(activity, "DPAD_DOWN", id)
        go(activity, "OK", "overlay_profiles_row_standard")
        go(activity, "DPAD_DOWN", "overlay_profiles_row_kids")
        go(activity, "OK", "profiles_name_input")
        type(activity, "Mia")
        go(activity, "DPAD_DOWN", "profiles_name_save")
        go(activity, "OK", "overlay_profiles_avatar_cactus")
        go(activity, "OK", "profiles_pin")
        for (again in listOf(false, true)) {
            type(activity, "1234")
            go(activity, "DPAD_DOWN", "profiles_pin_ok")
            go(activity, "OK", if (again) "profiles_item_0" else "profiles_pin")
        }
        val kids = registry.listProfiles().single { it.name == "Mia" }
        assertEquals(ProfileType.KIDS, kids.type)
        assertEquals(PinResult.Ok.INSTANCE, registry.checkPin(0L, kids.id, "1234"))
        val kidsStore = KidsContent.createCurationStore(activity)
        assertEquals(listOf("Cartoons", "Kids movies", "Documentaries"), kidsStore.load().rows.map { it.title })

        // The Kids menu: a row added by name, then an app allowed (the list starts on its last app).
        for (id in listOf("profiles_item_1", "profiles_delete_1", "profiles_item_2", "profiles_delete_2", "profiles_add", "profiles_kids"))
            go(activity, "DPAD_DOWN", id)
        go(activity, "OK", "overlay_profiles_row_rows")
        go(activity, "OK", "overlay_profiles_row_" + kidsStore.load().rows[0].id)
        for (row in kidsStore.load().rows.drop(1)) go(activity, "DPAD_DOWN", "overlay_profiles_row_" + row.id)
        go(activity, "DPAD_DOWN", "overlay_profiles_row_")
        go(activity, "OK", "profiles_name_input")
        type(activity, "Nature and wildlife shows")  // a name field keeps 20 characters
        go(activity, "DPAD_DOWN", "profiles_name_save")
        go(activity, "OK", "overlay_profiles_row_" + kidsStore.load().rows[0].id)
        assertEquals("Nature and wildlife", kidsStore.load().rows.last().title)
        go(activity, "BACK", "overlay_profiles_row_rows")
        go(activity, "DPAD_DOWN", "overlay_profiles_row_apps")
        Screen.press(activity, "OK")
        Screen.settled { focus.getCurrentFocusedId().orEmpty().startsWith("overlay_profiles_app_") }
        val app = focus.getCurrentFocusedId().orEmpty()
        assertTrue(app + Screen.text(activity), app.startsWith("overlay_profiles_app_"))
        Screen.press(activity, "OK")
        assertEquals(listOf(app.removePrefix("overlay_profiles_app_")), kidsStore.load().apps)

        // The standard profile deleted (its delete entry, then "yes"); Back goes back to the pill in the drawer, still open.
        go(activity, "BACK", "overlay_profiles_row_rows")
        go(activity, "BACK", "profiles_item_0")
        go(activity, "DPAD_DOWN", "profiles_item_1")
        go(activity, "DPAD_DOWN", "profiles_delete_1")
        go(activity, "OK", "overlay_profiles_row_yes")
        go(activity, "OK", "profiles_item_0")
        assertEquals(listOf("Dana", "Mia"), registry.listProfiles().map { it.name })
        go(activity, "BACK", "settings_profile_pill")
        assertFalse(Screen.text(activity).contains("+ Add profile"))
        assertFalse("a closed row takes no keys", focus.focusableManager.isRegistered("profiles_add"))
        Screen.shows(activity, "App settings")

        // App settings from the drawer's tile (OK there must not add another profile).
        go(activity, "DPAD_DOWN", "settings_app_tile")
        go(activity, "OK", "app_settings_cat_0")
        assertEquals(2, registry.listProfiles().size)
        go(activity, "OK", "app_settings_menu_item_0")

        // Appearance: the skin list opens under its row; the third skin (Cyberpunk) is chosen by OK.
        Screen.shows(activity, "Launcher mode")
        go(activity, "DPAD_RIGHT", "app_settings_launcher_mode")
        go(activity, "DPAD_DOWN", "app_settings_flying_border_toggle")
        go(activity, "DPAD_DOWN", "app_settings_glass_toggle")
        go(activity, "OK", "app_settings_glass_toggle")
        for (i in 0..2) go(activity, "DPAD_DOWN", "app_settings_skin_item_$i")
        go(activity, "OK", "app_settings_skin_item_2")
        assertTrue("kept as the skin", Screen.settled { runBlocking { store.skinId.first() } == "cyberpunk" })
        assertTrue("the app wears it", Screen.settled { SkinHolder.currentSkin == BuiltInSkins.cyberpunk })
        assertNotEquals("the last tab is left alone", "cyberpunk", runBlocking { store.lastHomeTarget.first() })
        Screen.shows(activity, "\u25cf  Cyberpunk")

        // Home screen rows: OK on the first row hides it; the stored rows (read as the home reads them) say so. The app puts
        // its "Just for you" row among them once it has made that list (40 s after the start): waited for, so all are counted.
        assertTrue(Screen.settled(tries = 100) { ContentRowRepository(activity).contentRows.value.any { it.sourceId == JustForYouUpdater.LIST_ID } })
        go(activity, "DPAD_LEFT", "app_settings_menu_item_0")
        go(activity, "DPAD_DOWN", "app_settings_menu_item_1")
        go(activity, "DPAD_DOWN", "app_settings_menu_item_2")
        val first = ContentRowRepository(activity).contentRows.value.first()
        assertTrue(first.enabled)
        Screen.shows(activity, "[x] ${first.title}")
        go(activity, "DPAD_RIGHT", "home_settings_row_0")
        go(activity, "OK", "home_settings_row_0")
        Screen.shows(activity, "[ ] ${first.title}")
        val stored = ContentRowRepository(activity).contentRows.value
        assertEquals(first.id, stored.first().id)
        assertFalse("kept hidden", stored.first().enabled)

        // Its Edit opens the edit-row dialog: HEGEMON picked in the source menu, Landscape in the display type menu.
        go(activity, "DPAD_RIGHT", "home_settings_row_0_toggle")
        go(activity, "DPAD_RIGHT", "home_settings_row_0_move_down")
        go(activity, "DPAD_RIGHT", "home_settings_row_0_edit")
        go(activity, "OK", "edit_row_title")
        Screen.shows(activity, "Edit row")
        go(activity, "DPAD_DOWN", "edit_row_source")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Media servers")
        for (key in listOf("DPAD_DOWN", "DPAD_DOWN", "OK")) Screen.press(activity, key)
        Screen.shows(activity, "HEGEMON")
        go(activity, "DPAD_DOWN", "edit_row_dropdown_list")
        go(activity, "DPAD_DOWN", "edit_row_display_type")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Landscape")
        for (key in listOf("DPAD_DOWN", "OK")) Screen.press(activity, key)
        go(activity, "DPAD_DOWN", "edit_row_show_rating")
        saveRow(activity, "home_settings_row_0_edit")
        val edited = ContentRowRepository(activity).contentRows.value.first()
        assertEquals(first.id, edited.id)
        assertEquals(ContentSource.HEGEMON, edited.source)
        assertEquals(CardType.LANDSCAPE, edited.displayType)

        // "New row" below the last row adds one through the same dialog: the second TMDB list, with its rating shown.
        for (i in 1 until stored.size) go(activity, "DPAD_DOWN", "home_settings_row_${i}_edit")
        go(activity, "DPAD_DOWN", "home_settings_add_row")
        go(activity, "OK", "edit_row_title")
        Screen.shows(activity, "Add new row")
        go(activity, "DPAD_DOWN", "edit_row_source")
        // Its source menu draws the row's source, TMDB, in the accent colour and the others (media servers too) muted;
        // OK keeps TMDB.
        Screen.press(activity, "OK")
        Screen.shows(activity, "Media servers")
        val colors = popupTextColors(activity)
        assertEquals(listOf("TMDB"), colors.filterValues { it == Pal.accent }.keys.toList())
        assertEquals(Pal.muted, colors["Media servers"])
        go(activity, "OK", "edit_row_source")
        go(activity, "DPAD_DOWN", "edit_row_dropdown_list")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Trending Movies Day")
        for (key in listOf("DPAD_DOWN", "OK")) Screen.press(activity, key)
        go(activity, "DPAD_DOWN", "edit_row_display_type")
        go(activity, "DPAD_DOWN", "edit_row_show_rating")
        Screen.press(activity, "OK")
        saveRow(activity, "home_settings_add_row")
        val added = ContentRowRepository(activity).contentRows.value
        assertEquals(stored.size + 1, added.size)
        assertEquals(listOf("New row", "trending_movies_day", "true"), added.last().let { listOf(it.title, it.sourceId, "${it.showRating}") })
        Screen.shows(activity, "[x] New row")

        // Screensaver: Right enters its page; its switch turns the screensaver on, and (Android's own screensaver on) its
        // row opens Android's screensaver settings.
        go(activity, "DPAD_LEFT", "app_settings_menu_item_2")
        go(activity, "DPAD_DOWN", "app_settings_menu_item_13")
        go(activity, "DPAD_RIGHT", "screensaver_enabled_toggle")
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { runBlocking { store.screensaverEnabled.first() } })
        repeat(25) { if (focus.getCurrentFocusedId() != "screensaver_system_open") Screen.press(activity, "DPAD_DOWN") }
        shadowOf(activity).clearNextStartedActivities()
        Screen.press(activity, "OK")
        assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
        // On a device with no screensaver settings screen (only Android's settings), the row opens Android's settings.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Settings.ACTION_SETTINGS),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.tv.settings"; name = "Settings" } })
        shadowOf(activity.application).checkActivities(true)
        Screen.press(activity, "OK")
        shadowOf(activity.application).checkActivities(false)
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
        // Start now: the screensaver runs with the screen kept on; a key ends it and lets the screen sleep again.
        go(activity, "DPAD_DOWN", "screensaver_start_now")
        Screen.press(activity, "OK")
        assertTrue(Screen.settled { ScreensaverController.isActive() })
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        go(activity, "DPAD_LEFT", "screensaver_start_now")
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)

        // List manager: a new list named by the keyboard in the create overlay, kept in the app's list store.
        go(activity, "DPAD_LEFT", "app_settings_menu_item_13")
        go(activity, "BACK", "app_settings_cat_0")
        go(activity, "DPAD_DOWN", "app_settings_cat_1")
        go(activity, "OK", "app_settings_menu_item_3")
        Screen.shows(activity, "No lists yet")
        go(activity, "DPAD_RIGHT", "list_manager_add_list")
        go(activity, "OK", "create_list_input")
        type(activity, "Weekend")
        go(activity, "DPAD_DOWN", "create_list_cancel_button")
        go(activity, "DPAD_RIGHT", "create_list_create_button")
        go(activity, "OK", "list_manager_add_list")
        assertTrue(Screen.settled { runBlocking { HegemonListRepository(activity).getListNames() } == listOf("Weekend") })
        Screen.shows(activity, "Weekend")

        // About sits under the last category; moving onto it opens the page, Right enters its privacy text.
        go(activity, "DPAD_LEFT", "app_settings_menu_item_3")
        go(activity, "BACK", "app_settings_cat_1")
        for (i in 2..3) go(activity, "DPAD_DOWN", "app_settings_cat_$i")
        go(activity, "DPAD_DOWN", "app_settings_menu_item_8")
        Screen.shows(activity, "Privacy and information")
        go(activity, "DPAD_RIGHT", "app_settings_content_item_42")
        // Above it the update row: OK asks updates.example (its stand-in) for the latest release, offered by its
        // version; OK again downloads and checks it, then asks for the install permission.
        go(activity, "DPAD_UP", "about_update_button")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Update 1.1 available")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Allow installs from Hegemon")
        assertTrue(java.io.File(activity.cacheDir, "updates/hegemon-update.apk").length() > 0)
        go(activity, "DPAD_LEFT", "app_settings_menu_item_8")
        go(activity, "DPAD_UP", "app_settings_cat_3")

        // Player settings: the Up Next smart detection switch, kept in the settings store.
        go(activity, "OK", "app_settings_menu_item_6")
        val before = runBlocking { store.upNextSmartDetection.first() }
        Screen.shows(activity, "Smart autoplay")
        go(activity, "DPAD_RIGHT", "smart_autoplay_toggle")
        // Smart autoplay on runs the device diagnostic, whose speed test (the speed-test hosts' stand-in) reports a rate;
        // then off again.
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).toString(), Screen.settled(90) { Screen.text(activity).any { Regex("[1-9]\\d* Mbps.*").matches(it) } })
        Screen.press(activity, "OK")
        // Its rows go once the store has it off (written apart from the key); Down then skips them.
        assertTrue("off again", Screen.settled { "Prefer resolution over quality" !in Screen.text(activity) })
        go(activity, "DPAD_DOWN", "settings_up_next_smart_detection_toggle")
        go(activity, "OK", "settings_up_next_smart_detection_toggle")
        assertTrue(Screen.settled { runBlocking { store.upNextSmartDetection.first() } == !before })

        // System integration: the Watch Next button opens the app's details page in Android's settings.
        go(activity, "DPAD_LEFT", "app_settings_menu_item_6")
        go(activity, "DPAD_DOWN", "app_settings_menu_item_7")
        Screen.shows(activity, "Android ")
        go(activity, "DPAD_RIGHT", "app_settings_content_item_60")
        shadowOf(activity).clearNextStartedActivities()
        Screen.press(activity, "OK")
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, sent?.action)
        assertEquals("package:${activity.packageName}", sent?.dataString)
        // Down reaches its other buttons: notification access opens Android's listener settings, Set as default
        // launcher asks for the home role or opens Android's home settings, Test crash is below.
        go(activity, "DPAD_DOWN", "system_settings_notification_access")
        Screen.press(activity, "OK")
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity?.action)
        // Touched on a device with no notification access screen, the button leaves the launcher running.
        shadowOf(activity.application).checkActivities(true)
        val at = Screen.textNodes(activity).first { it.second == "Allow notification access" }.third.center
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, at.x, at.y, 0))
        shadowOf(activity.application).checkActivities(false)
        go(activity, "DPAD_DOWN", "system_settings_default_launcher")
        Screen.shows(activity, "Set as default launcher")
        Screen.press(activity, "OK")
        assertEquals("android.settings.HOME_SETTINGS", shadowOf(activity).nextStartedActivity?.action)
        go(activity, "DPAD_DOWN", "system_settings_crash_test")
        go(activity, "DPAD_UP", "system_settings_default_launcher")
        go(activity, "DPAD_UP", "system_settings_notification_access")

        // Accounts: Reset database, confirmed by keys in its dialog, empties the movie cache and restarts the app.
        val dao = MovieDatabase.getDatabase(activity).movieDao()
        runBlocking { dao.upsertMovieEntity(FakeHosts.movieEntity("603", "The Matrix")) }
        go(activity, "DPAD_LEFT", "app_settings_menu_item_7")
        go(activity, "BACK", "app_settings_cat_3")
        go(activity, "DPAD_UP", "app_settings_cat_2")
        go(activity, "OK", "app_settings_menu_item_4")
        Screen.shows(activity, "Reset database")
        go(activity, "DPAD_RIGHT", "trakt_card")
        for (id in listOf("simkl_card", "wetrakr_card", "fanart_card", "omdb_card", "reset_slm_card", "reset_db_card")) go(activity, "DPAD_DOWN", id)
        go(activity, "OK", "reset_cancel_button")
        // The dialog says what the reset removes.
        Screen.shows(activity, "Reset the database?")
        Screen.shows(activity, "Cached movies, rows and progress on this device will be removed.")
        go(activity, "DPAD_RIGHT", "reset_confirm_button")
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        Screen.press(activity, "OK")
        assertTrue("restarted", Screen.settled { ShadowProcess.wasKilled(Process.myPid()) })
        assertEquals(null, runBlocking { dao.getMovie("603") })
        assertTrue(shadowOf(activity).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun theDefaultProfileOffersNoDelete() {
        // Another standard profile is the active one, as after a switch to it: the registry and the profile scope start
        // over as in the new process a switch makes, and again after this test (test-only reflection).
        fun startOver() = listOf(Profiles to "registry", ProfileScope to "activeId")
            .forEach { (o, f) -> o.javaClass.getDeclaredField(f).apply { isAccessible = true }.set(o, null) }
        val app = RuntimeEnvironment.getApplication()
        startOver()
        try {
            val registry = Profiles.getRegistry(app)
            registry.setActiveProfile(registry.createProfile("Sam", ProfileType.NORMAL, null).id)
            ProfileScope.init(app)
            val activity = Screen.launch().get()
            for (key in listOf("DPAD_RIGHT", "DPAD_RIGHT")) Screen.press(activity, key)
            go(activity, "OK", "settings_profile_pill")
            go(activity, "OK", "profiles_item_0")
            // The default profile, first, is never deleted (the registry refuses it): Down goes on to Sam.
            go(activity, "DPAD_DOWN", "profiles_item_1")
        } finally {
            startOver()
        }
    }

    /** One key, then the launcher's focus must reach [id]. */
    private fun go(activity: Activity, key: String, id: String) {
        Screen.press(activity, key)
        Screen.settled { focus.getCurrentFocusedId() == id }
        assertEquals("after $key", id, focus.getCurrentFocusedId())
    }

    /** Types [text] once the focused field has the keys (its cursor shows), as a user waits for it before typing. */
    private fun type(activity: Activity, text: String) {
        assertTrue("a field takes the keys", Screen.settled { Screen.editTexts(activity).any { it.isFocused } })
        Screen.press(activity, "text:$text")
    }

    /** The colour each text of the open popups is laid out in. */
    private fun popupTextColors(activity: Activity): Map<String, Color> {
        val out = mutableMapOf<String, Color>()
        fun node(n: SemanticsNode) {
            val text = n.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
            val layouts = mutableListOf<TextLayoutResult>()
            if (text != null && n.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts) == true) {
                out[text] = layouts.first().layoutInput.style.color
            }
            n.children.forEach { node(it) }
        }
        fun view(v: View) {
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
        }
        Screen.popups(activity).forEach { view(it) }
        return out
    }

    /** Saves the open edit-row dialog by keys (Down to Cancel, Right to Save, OK); the focus goes back to [back]. */
    private fun saveRow(activity: Activity, back: String) {
        go(activity, "DPAD_DOWN", "edit_row_cancel")
        go(activity, "DPAD_RIGHT", "edit_row_save")
        go(activity, "OK", back)
    }
}
