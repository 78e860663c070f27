/*
 * Checks the per-profile settings store in two passes. Unset keys must read back as their defaults
 * through the store's flows, and values written through the setters must read back unchanged.
 * ProfileScope is initialised before SettingsDataStore.getOrCreate, so the store resolves the
 * active profile. Each read takes the first value the flow emits after the writes before it have
 * been awaited.
 */
package com.talvinex.hegemonlauncher.data

import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The settings store every settings page uses: defaults for unset keys, and values written
 * through its setters read back through its flows (DataStore file "settings" of the active profile).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsDataStoreTest {
    @Test
    fun defaultsAndRoundTrips() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        ProfileScope.init(app)
        val store = SettingsDataStore.getOrCreate(app)

        // These reads run before any write, so they show the defaults.
        assertEquals(45, store.upNextFallbackTvSeconds.first())
        assertEquals("ken_burns", store.spotlightAnimationType.first())
        assertEquals(ScreensaverSource.ONLINE, store.screensaverSource.first())
        assertEquals(ScreensaverTheme.defaults, store.screensaverThemes.first())
        assertNull(store.defaultStreamingProvider.first())

        store.setUpNextFallbackTvSeconds(20)
        store.setSpotlightShowLogo(false)
        store.setEnabledStreamingProviders(setOf("NETFLIX", "DISNEY"))
        store.setScreensaverSource(ScreensaverSource.PERSONAL)
        store.setScreensaverThemeEnabled(ScreensaverTheme.AERIAL, false)
        store.setMainMenuStyle(MainMenuStyle(side = MenuSide.LEFT, dock = true, cornerDp = 8))
        // The duplicate "a.b" reads back once, with the first-seen order kept: a.b, c.d.
        store.setSimpleDockApps(listOf("a.b", "c.d", "a.b"))
        store.bumpLayoutRevision()
        // Two bumps from an unset revision read back as 2.
        store.bumpLayoutRevision()

        assertEquals(20, store.upNextFallbackTvSeconds.first())
        assertFalse(store.spotlightShowLogo.first())
        assertEquals(setOf("NETFLIX", "DISNEY"), store.enabledStreamingProviders.first())
        assertEquals(ScreensaverSource.PERSONAL, store.screensaverSource.first())
        // Disabling AERIAL removes just that theme from the enabled set.
        assertFalse(ScreensaverTheme.AERIAL in store.screensaverThemes.first())
        val style = store.mainMenuStyle.first()
        assertEquals(MenuSide.LEFT, style.side)
        assertTrue(style.dock)
        assertEquals(8, style.cornerDp)
        assertEquals(listOf("a.b", "c.d"), store.simpleDockApps.first())
        assertEquals(2, store.layoutRevision.first())
    }
}
