package com.talvinex.hegemonlauncher.ui.screens.kids

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.Screen
import com.talvinex.hegemonlauncher.data.SettingsStores
import com.talvinex.hegemonlauncher.kids.KidsContent
import com.talvinex.hegemonlauncher.kids.KidsContentSync
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.ProfileType
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.repository.ContentRowRepository
import com.talvinex.hegemonlauncher.slm.SmartListManagerProvider
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowProcess

/** K1 + job 50 from the program's start in a Kids profile: only Home, a drawer without app/system tiles, the curated row, a PIN to leave (a wrong one refused), its reset by the shown code. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class KidsHomeKeysTest {
    @Test
    fun kidsHomeHidesTabsAndTilesAndAsksThePinToLeave() {
        val app = RuntimeEnvironment.getApplication()
        val registry = Profiles.getRegistry(app)
        val kids = registry.createProfile("Kids", ProfileType.KIDS, null)
        registry.setPin(kids.id, "1234")
        registry.setActiveProfile(kids.id)
        KidsContent.createCurationStore(app).update { it.addRow("cartoons", "Cartoons") }
        // The active profile is read once per process, in the Application's start; this one started on the default
        // profile, so its profile-bound singletons start over as in the new process a switch makes (test-only reflection),
        // and the start's kids step (HegemonApplication.onCreate -> KidsContentSync.apply) runs here.
        ProfileScope.javaClass.getDeclaredField("activeId").apply { isAccessible = true }.set(ProfileScope, null)
        SettingsStores.javaClass.getDeclaredField("store").apply { isAccessible = true }.set(SettingsStores, null)
        ContentRowRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ProfileScope.init(app)
        runBlocking { KidsContentSync.apply(app) }
        assertEquals(listOf("Cartoons"), ContentRowRepository.getOrCreate(app).contentRows.value.map { it.title })
        assertEquals(listOf("custom_kids_cartoons"), SmartListManagerProvider.getInstance().getItems("row_meta_cartoons"))

        val activity = Screen.launch().get()
        val focus = TVFocusManager.getInstance()
        assertEquals("tab_2", focus.getCurrentFocusedId())
        assertFalse("Kids has only the Home tab", Screen.text(activity).contains("Apps"))
        Screen.press(activity, "DPAD_RIGHT")
        assertEquals("settings_button", focus.getCurrentFocusedId())
        Screen.press(activity, "OK")
        val drawer = Screen.text(activity)
        assertTrue(drawer.toString(), drawer.containsAll(listOf("Kids", "Meteo")) && "App settings" !in drawer && "System settings" !in drawer)

        // Profile pill -> profiles; OK on the default profile asks the Kids PIN instead of switching.
        Screen.press(activity, "OK")
        Screen.press(activity, "text:")
        assertEquals("profiles_item_0", focus.getCurrentFocusedId())
        ShadowProcess.clearKilledProcesses()
        Screen.press(activity, "OK")
        assertTrue(Screen.text(activity).contains("Enter the PIN to leave this profile"))
        assertEquals("profiles_pin", focus.getCurrentFocusedId())
        Screen.press(activity, "text:0000")
        Screen.go(activity, "DPAD_DOWN", "profiles_pin_ok")
        Screen.press(activity, "OK")
        // A wrong PIN: refused, counted as a wrong try, and the Kids profile stays.
        Screen.shows(activity, "Wrong PIN")
        val prefs = app.getSharedPreferences(ProfileScope.REGISTRY_PREFS, Context.MODE_PRIVATE)
        assertEquals("1", prefs.getString("fail.${kids.id}", null))
        assertEquals(kids.id, prefs.getString(ProfileScope.KEY_ACTIVE, null))
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // Three wrong tries in a row offer "Forgot PIN": a wrong reset code is refused and replaced, the shown one wipes
        // the app's data (the PIN with it).
        fun enterPin(text: String) {
            Screen.go(activity, "DPAD_UP", "profiles_pin")
            Screen.press(activity, "text:" + text)
            Screen.go(activity, "DPAD_DOWN", "profiles_pin_ok")
            Screen.press(activity, "OK")
        }
        repeat(2) { enterPin("0000") }
        Screen.go(activity, "DPAD_DOWN", "profiles_pin_forgot")
        Screen.press(activity, "OK")
        fun code() = Screen.text(activity).first { it.startsWith("To reset the PIN, enter this code: ") }.takeLast(6)
        val first = code()
        Screen.press(activity, "text:" + (if (first == "000000") "111111" else "000000"))
        Screen.go(activity, "DPAD_DOWN", "profiles_pin_ok")
        Screen.press(activity, "OK")
        Screen.shows(activity, "Wrong PIN")
        assertNotEquals(first, code())
        val activityManager = Shadows.shadowOf(app.getSystemService(ActivityManager::class.java))
        assertFalse(activityManager.isApplicationUserDataCleared)
        enterPin(code())
        assertTrue(activityManager.isApplicationUserDataCleared)
        // Robolectric keeps the data; the profiles list is back, and OK on the default profile asks the PIN again.
        Screen.go(activity, "DPAD_UP", "profiles_item_0")
        Screen.press(activity, "OK")
        // The right PIN leaves it: the default profile is the active one, and the app restarts on it.
        enterPin("1234")
        assertEquals("default", prefs.getString(ProfileScope.KEY_ACTIVE, null))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
