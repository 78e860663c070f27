package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.first

/**
 * In-memory configuration the wizard accumulates as the user moves forward.
 * Mutable Compose state so wizard screens read/write directly; [commit] flushes
 * the whole thing to [SettingsDataStore].
 */
class WelcomeDraft {
    /** Which experience to launch into; only `true` enters the Simple environment. */
    var simple: Boolean? by mutableStateOf(true)

    /** Simple mode app-dock packages, in order. */
    var dockPackages: List<String> by mutableStateOf(emptyList())
    fun toggleDockPackage(packageName: String) {
        // Adds to the end, so the dock keeps selection order; it never adds a duplicate, so
        // removal drops the only copy.
        dockPackages = if (dockPackages.contains(packageName)) dockPackages - packageName
                       else dockPackages + packageName
    }
    var skinId by mutableStateOf(SKIN_CLASSIC)

    // Simple (2040) clock / date / weather.
    var showTime by mutableStateOf(true)
    var showDate by mutableStateOf(true)
    var showWeather by mutableStateOf(true)

    // Wallpaper, defaulting to "mix".
    var wallpaper: String by mutableStateOf("mix")
    var wallpaperItem: String by mutableStateOf("") // package id or image path/bookmark

    // Advanced (dynamic) layout.
    /** 0 = Classic, 1 = Modern, 2 = Showcase, 3 = Bento. */
    var layout by mutableStateOf(0)
    var menuSide by mutableStateOf(MenuSide.TOP)
    var menuDock by mutableStateOf(false)
    var spotlightSources by mutableStateOf(SpotlightSourceType.defaultSources())
    // What to show in the Discover spotlight details.
    var showLogo by mutableStateOf(true)
    var showPlot by mutableStateOf(true)
    var showCast by mutableStateOf(true)
    var showGenre by mutableStateOf(true)
    var showRating by mutableStateOf(true)

    /** The skin the Classic/Glass/Cyberpunk cards render with. Glass resolves with
     *  blur and transparency on. */
    fun resolveSkin(): ResolvedSkin = when (skinId) {
        // Any other id, including one outside SKINS, resolves to Classic.
        SKIN_GLASS -> BuiltInSkins.getGlassSkin(1, true, true)
        SKIN_CYBERPUNK -> BuiltInSkins.cyberpunk
        else -> BuiltInSkins.classic
    }

    /**
     * Persists the wizard's choices to [store]; the Simple path stops after its own
     * settings, the Advanced path writes layout, menu and spotlight settings.
     */
    suspend fun commit(context: Context, store: SettingsDataStore) {
        // A null choice counts as Advanced, the same as false; only an explicit true takes the
        // Simple path.
        val envIsSimple = simple == true
        AppLogger.i(TAG, "commit: committing welcome choices (entering ${if (envIsSimple) "Simple" else "Advanced"} environment)")
        // Which environment the user picked.
        store.setLauncherModeSimple(envIsSimple)
        if (envIsSimple) {
            // Simple: configure the 2040 experience and stop — no layout/menu/spotlight build.
            store.setSimpleDockApps(dockPackages)
            store.setSkinId(skinId)
            store.setSimpleClockConfig(SimpleClockConfig(2040, showTime, showDate, showWeather))
            store.setLauncherWallpaper(wallpaper, wallpaperItem)
            AppLogger.i(TAG, "commit: Simple config saved (skin=$skinId, wallpaper=$wallpaper)")
            // Returning here leaves the stored layout, menu and spotlight settings untouched. The
            // Advanced path in turn never writes the dock, clock or wallpaper.
            return
        }

        // Advanced: the Home, Discover and Citadel layout ids for the chosen layout.
        val (homeId, disc, cit) = when (layout) {
            1 -> Triple("modern", "discover-cinema", "citadel-cinema")
            2 -> Triple("showcase", "discover-side", "citadel-side")
            LAYOUT_BENTO -> Triple("bento", "", "")
            else -> Triple("", "", "")
        }
        store.setLayoutId(homeId)
        store.setDiscoverLayoutId(disc)
        store.setCitadelLayoutId(cit)
        // Bumped only after all three layout ids are written.
        store.bumpLayoutRevision()
        store.setSkinId(skinId)
        // Persist the menu prefs with the chosen side and dock state.
        val baseStyle = store.mainMenuStyle.first()
        store.setMainMenuStyle(baseStyle.copy(side = menuSide, dock = menuDock))
        // Spotlight prefs (read via SpotlightConfig).
        SpotlightConfig.load(context).copy(enabledSources = spotlightSources).save(context)
        store.setSpotlightShowLogo(showLogo)
        store.setSpotlightShowPlot(showPlot)
        store.setSpotlightShowCast(showCast)
        store.setSpotlightShowGenre(showGenre)
        store.setSpotlightShowRating(showRating)
        AppLogger.i(TAG, "commit: Advanced config saved (skin=$skinId, menu=$menuSide, dock=$menuDock)")
    }

    companion object {
        private const val TAG = "WelcomeDraft"
        // Skin option ids.
        const val SKIN_CLASSIC = "classic"
        const val SKIN_GLASS = "glass"
        const val SKIN_CYBERPUNK = "cyberpunk"
        /**
         * Must match the Bento branch in commit.
         */
        const val LAYOUT_BENTO = 3   // 0 = Classic, 1 = Modern, 2 = Showcase, 3 = Bento
        val SKINS = listOf(SKIN_CLASSIC, SKIN_GLASS, SKIN_CYBERPUNK)
    }
}
