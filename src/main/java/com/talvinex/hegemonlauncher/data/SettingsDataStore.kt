/*
 * Exposes the launcher's persisted settings as typed values over a Preferences DataStore. Each
 * read is a Flow mapped from the store's data with a fallback default, and each write is a suspend
 * edit that changes one or a few keys in one transaction. Some settings are composites: several
 * keys are assembled into one config object (glass, main menu, screensaver, icon style), or a JSON
 * string is decoded with Gson so that bad data reads as a default or null. Every read and write
 * goes through the private Context.dataStore extension at the end, which delegates to
 * getSettingsStore. A process-wide instance comes from getOrCreate.
 */
package com.talvinex.hegemonlauncher.data

import android.annotation.SuppressLint
import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.ImageStyle
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.Transition
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import com.talvinex.hegemonlauncher.ui.screens.discover.DynamicDiscoveryList
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind

/**
 * Each Flow property below reads context.dataStore once, when the instance is constructed, so
 * flows stay bound to the store resolved at that moment. The edit methods resolve it again on each
 * call. Apart from appsSortOrder, every flow re-emits on any edit to any key, even when its own
 * value is unchanged, and passes read failures on to its collectors.
 */
class SettingsDataStore(private val context: Context) {

    /**
     * Keys and their string names are the on-disk identifiers. Renaming a key's string, or
     * changing its type, leaves existing stored values unreadable, so those settings fall back to
     * their defaults.
     */
    companion object {
        // Wallpaper source preference values.
        const val DEFAULT_SCREENSAVER_IDLE_MINUTES = 5
        /**
         * The same literal "off" is the launcherWallpaper flow's default, so an unset wallpaper
         * and WALLPAPER_OFF read the same.
         */
        const val WALLPAPER_OFF = "off"
        const val WALLPAPER_DEVIANTART = "deviantart"
        const val WALLPAPER_MIX = "mix"
        const val WALLPAPER_DEVIANTART_LIVE = "deviantart_live"

        /**
         * With no stored value, isDarkTheme reads true.
         */
        val darkThemeKey = booleanPreferencesKey("dark_theme")
        /**
         * A Long counter, unlike the Int keys; its default when unset is 15.
         */
        val spotlightCycleTimeKey = longPreferencesKey("spotlight_cycle_time")
        val spotlightSortOrderKey = stringPreferencesKey("spotlight_sort_order")
        /**
         * Separate from spotlightSortOrderKey, so the two sort orders never overwrite each other.
         */
        val appsSortOrderKey = stringPreferencesKey("apps_sort_order")
        /**
         * Read by both the spotlightServiceType flow and getSpotlightServiceType;
         * clearSpotlightServiceType removes it.
         */
        val spotlightServiceTypeKey = stringPreferencesKey("spotlight_service_type")
        val spotlightThemeKey = stringPreferencesKey("spotlight_theme")
        /**
         * Defaults to "homeContent" when missing.
         */
        val lastHomeTargetKey = stringPreferencesKey("last_home_target")
        /**
         * Defaults to "tab_2" when missing.
         */
        val lastSourceFocusKey = stringPreferencesKey("last_source_focus")
        val spotlightShowLogoKey = booleanPreferencesKey("spotlight_show_logo")
        val spotlightShowPlotKey = booleanPreferencesKey("spotlight_show_plot")
        val spotlightShowCastKey = booleanPreferencesKey("spotlight_show_cast")
        val spotlightShowGenreKey = booleanPreferencesKey("spotlight_show_genre")
        val spotlightShowRatingKey = booleanPreferencesKey("spotlight_show_rating")
        val spotlightShowSourceKey = booleanPreferencesKey("spotlight_show_source")
        val spotlightShowListKey = booleanPreferencesKey("spotlight_show_list")
        val spotlightAnimateImageKey = booleanPreferencesKey("spotlight_animate_image")
        val spotlightAnimationTypeKey = stringPreferencesKey("spotlight_animation_type")
        /**
         * A string set, so the favorites have no stored order and duplicates collapse.
         */
        val favoriteAppsKey = stringSetPreferencesKey("favorite_apps")
        /**
         * Written untrimmed by saveFanartApiKey.
         */
        val fanartApiKeyKey = stringPreferencesKey("fanart_api_key")
        /**
         * Written trimmed by saveOmdbApiKey and removed by clearOmdbApiKey.
         */
        val omdbApiKeyKey = stringPreferencesKey("omdb_api_key")
        /**
         * The whole set is replaced on each save, never merged.
         */
        val enabledStreamingProvidersKey = stringSetPreferencesKey("enabled_streaming_providers")
        val defaultStreamingProviderKey = stringPreferencesKey("default_streaming_provider")
        val hegemonListPrefixesKey = stringSetPreferencesKey("hegemon_list_prefixes")
        val searchHistoryKey = stringSetPreferencesKey("search_history")
        val blockedThirdPartyMoviesKey = stringSetPreferencesKey("blocked_third_party_movies")
        val serviceErrorNotificationsEnabledKey = booleanPreferencesKey("service_error_notifications_enabled")
        val enableFlyingBorderKey = booleanPreferencesKey("enable_flying_border")
        /**
         * Besides the glass config, this flag is also read by iconStyleSelection as the fallback
         * skin when skinIdKey is empty or missing.
         */
        val glassEnabledKey = booleanPreferencesKey("glass_enabled")
        /**
         * Clamped to 0..2 both when written by setGlassBlur and when read by glassConfig.
         */
        val glassBlurKey = intPreferencesKey("glass_blur")
        val glassHighlightsKey = booleanPreferencesKey("glass_highlights")
        val glassLensKey = booleanPreferencesKey("glass_lens")
        /**
         * Read by both skinId and iconStyleSelection, so setSkinId updates both flows.
         */
        val skinIdKey = stringPreferencesKey("skin_id")
        /**
         * Holds MenuSide.id, not the enum name; mainMenuStyle matches it against id.
         */
        val menuSideKey = stringPreferencesKey("main_menu_side")
        val menuAutoHideKey = booleanPreferencesKey("main_menu_auto_hide")
        val menuDockKey = booleanPreferencesKey("main_menu_dock")
        val menuDockCornerKey = intPreferencesKey("main_menu_dock_corner")
        val menuDockShadowKey = intPreferencesKey("main_menu_dock_shadow")
        val menuDockOpacityKey = intPreferencesKey("main_menu_dock_opacity")
        val menuDockFrostedKey = booleanPreferencesKey("main_menu_dock_frosted")
        val layoutIdKey = stringPreferencesKey("layout_id")
        val discoverLayoutIdKey = stringPreferencesKey("discover_layout_id")
        val citadelLayoutIdKey = stringPreferencesKey("citadel_layout_id")
        /**
         * A counter that only bumpLayoutRevision increments; readers treat a change as the signal
         * to rebuild.
         */
        val layoutRevisionKey = intPreferencesKey("layout_revision")
        val reducedEffectsKey = booleanPreferencesKey("reduced_effects")
        val iconStyleEnabledKey = booleanPreferencesKey("icon_style_enabled")
        val iconStyleGlobalKey = stringPreferencesKey("icon_style_global")
        /**
         * A JSON object string written through SchemaJson and read back with
         * IconStyleSelection.parseOverrides.
         */
        val iconStyleOverridesKey = stringPreferencesKey("icon_style_overrides")
        /**
         * Incremented by bumpIconStyleRevision and carried inside IconStyleSelection.
         */
        val iconStyleRevisionKey = intPreferencesKey("icon_style_revision")
        /**
         * Holds an AppImageMode name, matched exactly on read.
         */
        val appImageModeKey = stringPreferencesKey("app_image_mode")
        // Per-skin icon style entries.
        val iconStyleBySkinKey = stringPreferencesKey("icon_style_by_skin")
        /**
         * Each element is one list's full JSON string. Identical strings collapse in the set, but
         * two different JSON strings with the same id are kept as separate entries.
         */
        val discoveryDynamicListsKey = stringSetPreferencesKey("discovery_dynamic_lists")
        val subtitleSmartMatchEnabledKey = booleanPreferencesKey("subtitle_smart_match_enabled")
        val subtitleUseSystemLanguageKey = booleanPreferencesKey("subtitle_use_system_language")
        val subtitlePreferredLanguageKey = stringPreferencesKey("subtitle_preferred_language")
        val audioUseSystemLanguageKey = booleanPreferencesKey("audio_use_system_language")
        val audioPreferredLanguageKey = stringPreferencesKey("audio_preferred_language")
        val autoEnableSubtitlesWhenAudioDifferentKey = booleanPreferencesKey("auto_enable_subtitles_when_audio_different")
        val smartAutoplayEnabledKey = booleanPreferencesKey("smart_autoplay_enabled")
        /**
         * Holds a DiagnosticResult serialized with DiagnosticResult.gson. The key is removed, not
         * blanked, when null is saved.
         */
        val lastDiagnosticResultKey = stringPreferencesKey("last_diagnostic_result")
        val preferResolutionOverQualityKey = booleanPreferencesKey("prefer_resolution_over_quality")
        val preferMediaServerKey = booleanPreferencesKey("prefer_media_server")
        val upNextSmartDetectionKey = booleanPreferencesKey("up_next_smart_detection")
        /**
         * Defaults to 45 when unset.
         */
        val upNextFallbackTvSecondsKey = intPreferencesKey("up_next_fallback_tv_seconds")
        /**
         * Defaults to 60 when unset.
         */
        val upNextFallbackMovieSecondsKey = intPreferencesKey("up_next_fallback_movie_seconds")
        val upNextCountdownDurationKey = intPreferencesKey("up_next_countdown_duration")
        val upNextOverlayPositionKey = stringPreferencesKey("up_next_overlay_position")
        val timeFormat24hKey = booleanPreferencesKey("time_format_24h")
        val screensaverEnabledKey = booleanPreferencesKey("screensaver_enabled")
        val screensaverIdleMinutesKey = intPreferencesKey("screensaver_idle_minutes")
        /**
         * Works with screensaverThemesOffKey: setScreensaverThemeEnabled keeps each touched theme
         * id in exactly one of the two sets.
         */
        val screensaverThemesOnKey = stringSetPreferencesKey("screensaver_themes_on")
        val screensaverThemesOffKey = stringSetPreferencesKey("screensaver_themes_off")
        val screensaverFolderUriKey = stringPreferencesKey("screensaver_folder_uri")
        /**
         * Holds a ScreensaverSource name; an unmatched value reads as ONLINE.
         */
        val screensaverSourceKey = stringPreferencesKey("screensaver_source")
        /**
         * This key and the screensaver keys after it, up to the auto-stop hours, are all written
         * together by setScreensaverConfig.
         */
        val screensaverSlideSecondsKey = intPreferencesKey("screensaver_slide_seconds")
        val screensaverStyleKey = stringPreferencesKey("screensaver_style")
        val screensaverMotionKey = stringPreferencesKey("screensaver_motion")
        val screensaverTransitionKey = stringPreferencesKey("screensaver_transition")
        val screensaverShowClockKey = booleanPreferencesKey("screensaver_show_clock")
        val screensaverShowWeatherKey = booleanPreferencesKey("screensaver_show_weather")
        val screensaverMaxBrightnessKey = intPreferencesKey("screensaver_max_brightness")
        val screensaverNightPresetKey = intPreferencesKey("screensaver_night_preset")
        val screensaverAutoStopHoursKey = intPreferencesKey("screensaver_auto_stop_hours")
        val timeFontFamilyKey = stringPreferencesKey("time_font_family")
        val timeShowOnHomescreenKey = booleanPreferencesKey("time_show_on_homescreen")
        val launcherModeSimpleKey = booleanPreferencesKey("launcher_mode_simple")
        /**
         * A comma-joined string rather than a string set, so the dock's order survives.
         */
        val simpleDockAppsKey = stringPreferencesKey("simple_dock_apps")
        /**
         * This key and the next two hold Gson JSON of the simple-mode config objects; only clamped
         * or coerced copies are written.
         */
        val simpleDockConfigKey = stringPreferencesKey("simple_dock_config")
        val simpleClockConfigKey = stringPreferencesKey("simple_clock_config")
        val simpleIdleConfigKey = stringPreferencesKey("simple_idle_config")
        /**
         * Paired with launcherWallpaperItemKey; setLauncherWallpaper always writes both.
         */
        val launcherWallpaperKey = stringPreferencesKey("launcher_wallpaper")
        val launcherWallpaperItemKey = stringPreferencesKey("launcher_wallpaper_item")
        val weatherShowOnHomescreenKey = booleanPreferencesKey("weather_show_on_homescreen")

        // Holds only the application context, so the singleton cannot leak an activity.
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: SettingsDataStore? = null

        /** Same singleton as [getOrCreate]. */
        fun getInstance(context: Context): SettingsDataStore = getOrCreate(context)

        /**
         * Double-checked locking: the unlocked read is the fast path, and the second check inside
         * synchronized stops two threads from each creating an instance. Only the first caller's
         * context is used; later contexts are ignored.
         */
        fun getOrCreate(context: Context): SettingsDataStore =
            instance ?: synchronized(this) {
                // applicationContext is what gets stored, whatever kind of context the caller
                // passes.
                instance ?: SettingsDataStore(context.applicationContext).also {
                    // Publishing to the @Volatile field makes the finished instance visible to the
                    // unlocked check on other threads.
                    instance = it
                    AppLogger.d("SettingsDataStore", "SettingsDataStore instance created")
                }
            }
    }

    /**
     * Empty when never saved; there is no separate "unset" state.
     */
    val enabledStreamingProviders: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[enabledStreamingProvidersKey] ?: emptySet() }

    /**
     * Empty set when unset; written whole by setHegemonListPrefixes.
     */
    val hegemonListPrefixes: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[hegemonListPrefixesKey] ?: emptySet() }

    /**
     * Empty set when unset. No setter in this class writes this key.
     */
    val blockedThirdPartyMovies: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[blockedThirdPartyMoviesKey] ?: emptySet() }

    // Dark theme only.
    val isDarkTheme: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[darkThemeKey] ?: true }

    // Spotlight
    val spotlightCycleTime: Flow<Long> = context.dataStore.data
        .map { prefs -> prefs[spotlightCycleTimeKey] ?: 15L }

    /**
     * The empty string doubles as "not chosen"; readers must handle "".
     */
    val spotlightSortOrder: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[spotlightSortOrderKey] ?: "" }

    /**
     * Sort order for the "All Apps" page, kept separate from
     * spotlightSortOrder. Read errors fall back to empty preferences.
     */
    val appsSortOrder: Flow<String> = context.dataStore.data
        .catch { e ->
            AppLogger.e("SettingsDataStore", "DataStore read failed: ${e.message}")
            // The failure turns into one emission of empty preferences, which maps to "alpha". The
            // flow then completes, because catch ends the upstream.
            emit(emptyPreferences())
        }
        .map { prefs -> prefs[appsSortOrderKey] ?: "alpha" }
        .distinctUntilChanged()

    /**
     * Null means the key was never set or was removed by clearSpotlightServiceType; there is no
     * fallback.
     */
    val spotlightServiceType: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[spotlightServiceTypeKey] }
        
    /**
     * Empty string when unset, written by setSpotlightTheme.
     */
    val spotlightTheme: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[spotlightThemeKey] ?: "" }
        
    /**
     * Remembers where the home screen was left, written by setLastHomeTarget.
     */
    val lastHomeTarget: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[lastHomeTargetKey] ?: "homeContent" }

    /**
     * Remembers the last focused source, written by setLastSourceFocus.
     */
    val lastSourceFocus: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[lastSourceFocusKey] ?: "tab_2" }

    /**
     * Null when unset. An empty saved string stays "" and does not read as null.
     */
    val fanartApiKey: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[fanartApiKeyKey] }

    /**
     * Null when unset or after clearOmdbApiKey. Saving a blank key stores "" rather than removing
     * it.
     */
    val omdbApiKey: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[omdbApiKeyKey] }

    // Spotlight Element Toggles
    val spotlightShowLogo: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowLogoKey] ?: true }
        
    /**
     * Defaults to true, like every spotlight element toggle in this group.
     */
    val spotlightShowPlot: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowPlotKey] ?: true }
        
    /**
     * Defaults to true when unset.
     */
    val spotlightShowCast: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowCastKey] ?: true }

    // The spotlight flags as the spotlight view model reads them.
    fun showCastFlow(): Flow<Boolean> = spotlightShowCast
    /**
     * Returns the same flow object as the property, not a new flow.
     */
    fun showLogoFlow(): Flow<Boolean> = spotlightShowLogo
    /**
     * Same flow object as spotlightShowPlot.
     */
    fun showPlotFlow(): Flow<Boolean> = spotlightShowPlot
        
    /**
     * Defaults to true when unset.
     */
    val spotlightShowGenre: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowGenreKey] ?: true }
        
    /**
     * Defaults to true when unset.
     */
    val spotlightShowRating: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowRatingKey] ?: true }
        
    /**
     * Defaults to true when unset.
     */
    val spotlightShowSource: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowSourceKey] ?: true }
        
    /**
     * Defaults to true when unset.
     */
    val spotlightShowList: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowListKey] ?: true }
        
    /**
     * Defaults to true when unset.
     */
    val spotlightAnimateImage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightAnimateImageKey] ?: true }
        
    /**
     * Defaults to "ken_burns" when unset; stored values are not validated.
     */
    val spotlightAnimationType: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[spotlightAnimationTypeKey] ?: "ken_burns" }

    // Favorites
    val favoriteApps: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[favoriteAppsKey] ?: emptySet() }

    // Search autocomplete
    val searchHistory: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[searchHistoryKey] ?: emptySet() }

    // Diagnostics
    val serviceErrorNotificationsEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[serviceErrorNotificationsEnabledKey] ?: true }

    // Flying D-pad focus border
    val enableFlyingBorder: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[enableFlyingBorderKey] ?: false }

    // Glass UI effect config
    val glassConfig: Flow<GlassConfig> = context.dataStore.data
        .map { prefs ->
            // Blur level is clamped to 0..2; glass starts off, highlights and lens on.
            GlassConfig(
                (prefs[glassBlurKey] ?: 1).coerceIn(0, 2),
                prefs[glassEnabledKey] ?: false,
                prefs[glassHighlightsKey] ?: true,
                prefs[glassLensKey] ?: true,
            )
        }

    // The active UI skin id.
    val skinId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[skinIdKey] ?: "" }

    // Main-menu style: side, auto-hide and dock appearance.
    val mainMenuStyle: Flow<MainMenuStyle> = context.dataStore.data
        .map { prefs ->
            val defaults = MainMenuStyle.DEFAULT
            // Null when never saved. The side falls back to TOP rather than to defaults.side,
            // while every other field falls back to MainMenuStyle.DEFAULT.
            val storedSide = prefs[menuSideKey]
            // A missing or unknown stored side falls back to TOP.
            MainMenuStyle(
                side = MenuSide.values().firstOrNull { it.id == storedSide } ?: MenuSide.TOP,
                autoHide = prefs[menuAutoHideKey] ?: defaults.autoHide,
                dock = prefs[menuDockKey] ?: defaults.dock,
                cornerDp = prefs[menuDockCornerKey] ?: defaults.cornerDp,
                shadow = prefs[menuDockShadowKey] ?: defaults.shadow,
                opacityPct = prefs[menuDockOpacityKey] ?: defaults.opacityPct,
                frosted = prefs[menuDockFrostedKey] ?: defaults.frosted,
            )
        }

    // The active UI layout.
    val layoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[layoutIdKey] ?: "" }

    /**
     * Empty string when unset, written by setDiscoverLayoutId.
     */
    val discoverLayoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[discoverLayoutIdKey] ?: "" }

    /**
     * Empty string when unset, written by setCitadelLayoutId.
     */
    val citadelLayoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[citadelLayoutIdKey] ?: "" }

    // Bumped to rebuild the whole UI.
    val layoutRevision: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[layoutRevisionKey] ?: 0 }

    // Suppresses heavier visual effects.
    val reducedEffects: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[reducedEffectsKey] ?: false }

    // All icon-style prefs combined into one selection; only distinct values are emitted.
    val iconStyleSelection: Flow<IconStyleSelection> = context.dataStore.data
        .map { prefs ->
            val appImageModeRaw = prefs[appImageModeKey]
            // This local nullable string shadows the skinId flow property inside the lambda.
            val skinId = prefs[skinIdKey]
            // Arguments are positional, so their order must follow IconStyleSelection's
            // constructor. Example: skin_id missing and glass_enabled true gives "glass"; skin_id
            // "" with glass_enabled unset gives "classic"; skin_id "neo" gives "neo".
            IconStyleSelection(
                prefs[iconStyleEnabledKey] ?: false,
                prefs[iconStyleGlobalKey] ?: "",
                IconStyleSelection.parseOverrides(prefs[iconStyleOverridesKey]),
                prefs[iconStyleRevisionKey] ?: 0,
                // An unknown or missing mode name falls back to BANNERS.
                AppImageMode.entries.firstOrNull { it.name == appImageModeRaw } ?: AppImageMode.BANNERS,
                // Without a stored skin, the legacy glass flag decides.
                if (skinId.isNullOrEmpty()) {
                    // The comparison with true is needed because the stored flag is a nullable
                    // Boolean; a missing flag counts as false.
                    if (prefs[glassEnabledKey] == true) "glass" else "classic"
                } else skinId,
                IconStyleSelection.parseOverrides(prefs[iconStyleBySkinKey]),
            )
        }

    /**
     * Holds the raw JSON strings. The two public readers each parse them, so callers never see
     * unparsed entries.
     */
    private val discoveryDynamicLists: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[discoveryDynamicListsKey] ?: emptySet() }

    /**
     * Defaults to true when unset.
     */
    val subtitleSmartMatchEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[subtitleSmartMatchEnabledKey] ?: true }

    val subtitleUseSystemLanguage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[subtitleUseSystemLanguageKey] ?: true }

    /**
     * The default "eng" applies only when nothing is stored; the value is not validated.
     */
    val subtitlePreferredLanguage: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[subtitlePreferredLanguageKey] ?: "eng" }

    val audioUseSystemLanguage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[audioUseSystemLanguageKey] ?: true }

    /**
     * The default "eng" applies only when nothing is stored.
     */
    val audioPreferredLanguage: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[audioPreferredLanguageKey] ?: "eng" }

    val autoEnableSubtitlesWhenAudioDifferent: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[autoEnableSubtitlesWhenAudioDifferentKey] ?: true }

    /**
     * Defaults to false when unset.
     */
    val smartAutoplayEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[smartAutoplayEnabledKey] ?: false }

    /**
     * Parses on every emission, using the same DiagnosticResult.gson that setLastDiagnosticResult
     * writes with.
     */
    val lastDiagnosticResult: Flow<DiagnosticResult?> = context.dataStore.data
        .map { prefs ->
            val raw = prefs[lastDiagnosticResultKey]
            // Blank and unparseable stored values both read as null, like a missing result.
            if (raw.isNullOrBlank()) {
                null
            } else {
                // Any Exception from Gson, such as a syntax error, is caught here and does not
                // reach collectors.
                try {
                    DiagnosticResult.gson.fromJson(raw, DiagnosticResult::class.java)
                } catch (_: Exception) {
                    null
                }
            }
        }

    // Source-ranking preferences.
    val preferResolutionOverQuality: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[preferResolutionOverQualityKey] ?: false }

    /**
     * Defaults to true, unlike preferResolutionOverQuality, which defaults to false.
     */
    val preferMediaServer: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[preferMediaServerKey] ?: true }

    // Up Next overlay prefs
    val upNextSmartDetection: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[upNextSmartDetectionKey] ?: false }

    /**
     * Defaults to 45 seconds when unset; stored values are read without range checks.
     */
    val upNextFallbackTvSeconds: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextFallbackTvSecondsKey] ?: 45 }

    /**
     * Defaults to 60 seconds when unset.
     */
    val upNextFallbackMovieSeconds: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextFallbackMovieSecondsKey] ?: 60 }

    /**
     * Defaults to 15 when unset.
     */
    val upNextCountdownDuration: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextCountdownDurationKey] ?: 15 }

    /**
     * Defaults to "bottom_right"; the value is a free string, not an enum.
     */
    val upNextOverlayPosition: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[upNextOverlayPositionKey] ?: "bottom_right" }

    // Homescreen prefs
    val timeFormat24h: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[timeFormat24hKey] ?: false }

    // Screensaver
    val screensaverEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[screensaverEnabledKey] ?: false }

    /**
     * Falls back to DEFAULT_SCREENSAVER_IDLE_MINUTES (5). Stored values, including 0 or negative
     * ones, are returned as written.
     */
    val screensaverIdleMinutes: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[screensaverIdleMinutesKey] ?: DEFAULT_SCREENSAVER_IDLE_MINUTES }

    /**
     * Enabled themes: an id in the off set wins over the on set; themes in neither use
     * ScreensaverTheme.defaults.
     */
    val screensaverThemes: Flow<Set<ScreensaverTheme>> = context.dataStore.data
        .map { prefs ->
            val themesOn = prefs[screensaverThemesOnKey] ?: emptySet()
            // Stored ids that match no ScreensaverTheme are ignored, because the filter walks the
            // enum, not the sets.
            val themesOff = prefs[screensaverThemesOffKey] ?: emptySet()
            // Example: a default theme whose id is in the off set is dropped; a non-default theme
            // whose id is in the on set is kept; an id in both sets is dropped.
            ScreensaverTheme.values().filter { theme ->
                when {
                    themesOff.contains(theme.id) -> false
                    themesOn.contains(theme.id) -> true
                    else -> theme in ScreensaverTheme.defaults
                }
            }.toSet()
        }

    /** Which screensaver source to run; an unknown or missing name reads as ONLINE. */
    val screensaverSource: Flow<ScreensaverSource> = context.dataStore.data
        .map { prefs ->
            val raw = prefs[screensaverSourceKey]
            // Matching on name is exact and case-sensitive, and setScreensaverSource writes
            // source.name, so saved values round-trip.
            raw?.let { name -> ScreensaverSource.entries.firstOrNull { it.name == name } } ?: ScreensaverSource.ONLINE
        }

    /** Tree URI of the user's chosen slideshow folder; null = not set. */
    val screensaverFolderUri: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[screensaverFolderUriKey] }

    /**
     * Each field falls back on its own, so if only some keys are stored the result mixes saved
     * values with ScreensaverConfig() defaults. Numeric fields are not clamped here.
     */
    val screensaverConfig: Flow<ScreensaverConfig> = context.dataStore.data
        .map { prefs ->
            val defaults = ScreensaverConfig()
            // Enum settings match by exact name; an unknown stored name falls back to the default.
            ScreensaverConfig(
                slideSeconds = prefs[screensaverSlideSecondsKey] ?: defaults.slideSeconds,
                style = prefs[screensaverStyleKey]
                    ?.let { name -> ImageStyle.entries.firstOrNull { it.name == name } } ?: defaults.style,
                motion = prefs[screensaverMotionKey]
                    ?.let { name -> Motion.entries.firstOrNull { it.name == name } } ?: defaults.motion,
                transition = prefs[screensaverTransitionKey]
                    ?.let { name -> Transition.entries.firstOrNull { it.name == name } } ?: defaults.transition,
                showClock = prefs[screensaverShowClockKey] ?: defaults.showClock,
                showWeather = prefs[screensaverShowWeatherKey] ?: defaults.showWeather,
                maxBrightnessPercent = prefs[screensaverMaxBrightnessKey] ?: defaults.maxBrightnessPercent,
                nightPreset = prefs[screensaverNightPresetKey] ?: defaults.nightPreset,
                autoStopHours = prefs[screensaverAutoStopHoursKey] ?: defaults.autoStopHours,
            )
        }

    /**
     * The default "default" is a plain string, not a resolved font.
     */
    val timeFontFamily: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[timeFontFamilyKey] ?: "default" }

    /** Simple-launcher mode. */
    val launcherModeSimple: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherModeSimpleKey] ?: false }

    /** Simple-launcher looks. */
    val launcherWallpaper: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherWallpaperKey] ?: "off" }

    /**
     * Empty string when unset; it is meaningful only together with launcherWallpaper.
     */
    val launcherWallpaperItem: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherWallpaperItemKey] ?: "" }

    /**
     * Absent or undecodable JSON yields a default SimpleDockConfig instead of an error.
     */
    val simpleDockConfig: Flow<SimpleDockConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            // Malformed JSON reads as null; only parsed values pass through clamped().
            val config: SimpleDockConfig? = prefs[simpleDockConfigKey]?.let {
                // A new Gson is built for each emission. runCatching turns any parse failure into
                // null, and a null result from Gson also reaches the default below.
                runCatching { Gson().fromJson(it, SimpleDockConfig::class.java) }.getOrNull()
            }
            // Example: corrupt JSON gives null, so the result is SimpleDockConfig(). Valid JSON
            // with out-of-range fields is clamped before it is emitted.
            config?.clamped() ?: SimpleDockConfig()
        }

    val simpleClockConfig: Flow<SimpleClockConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            // Malformed JSON reads as null; only parsed values pass through clamped().
            val config: SimpleClockConfig? = prefs[simpleClockConfigKey]?.let {
                // A parse failure, or a null result from Gson, becomes null here.
                runCatching { Gson().fromJson(it, SimpleClockConfig::class.java) }.getOrNull()
            }
            // Falls back to a default SimpleClockConfig() when nothing could be parsed.
            config?.clamped() ?: SimpleClockConfig()
        }

    val simpleIdleConfig: Flow<SimpleIdleConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            // Malformed JSON reads as null; only parsed values pass through coerced().
            val config: SimpleIdleConfig? = prefs[simpleIdleConfigKey]?.let {
                // Same decoding as the dock and clock configs, but with SimpleIdleConfig.
                runCatching { Gson().fromJson(it, SimpleIdleConfig::class.java) }.getOrNull()
            }
            // coerced() is the idle config's range check, matching what setSimpleIdleConfig
            // stores.
            config?.coerced() ?: SimpleIdleConfig()
        }

    /**
     * Example: "a,,b, " becomes ["a", "b"] and "a, b" becomes ["a", " b"]. A missing key gives an
     * empty list.
     */
    val simpleDockApps: Flow<List<String>> = context.dataStore.data
        .map { prefs: Preferences ->
            // Comma-separated; blank entries are dropped, entries are not trimmed.
            (prefs[simpleDockAppsKey] ?: "").split(',').filter { it.isNotBlank() }
        }

    /**
     * Defaults to false when unset.
     */
    val timeShowOnHomescreen: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[timeShowOnHomescreenKey] ?: false }

    /**
     * The equality test maps a missing value to false, the same as an elvis default would.
     */
    val weatherShowOnHomescreen: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[weatherShowOnHomescreenKey] == true }

    /**
     * No default: a missing key reads as null.
     */
    val defaultStreamingProvider: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[defaultStreamingProviderKey] }

    /**
     * Returns null when no value is stored; a read failure is logged and rethrown.
     * first() takes one snapshot and then stops collecting.
     */
    suspend fun getSpotlightServiceType(): String? {
        // Logs before the read, so a log line appears even when the read fails.
        AppLogger.d("SettingsDataStore", "Reading spotlight service type")
        return try {
            // Builds its own mapped flow instead of collecting spotlightServiceType; both read the
            // same key.
            val value = context.dataStore.data
                .map { prefs -> prefs[spotlightServiceTypeKey] }
                .first()
            // The logged value may be null when nothing is stored.
            AppLogger.d("SettingsDataStore", "Spotlight service type: $value")
            value
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to read spotlight service type: ${e.message}")
            // Rethrowing keeps the original exception for the caller. Catching Exception also
            // catches coroutine cancellation, but the rethrow lets it propagate.
            throw e
        }
    }

    /**
     * Overwrites any previous value; the blank string is stored as given.
     */
    suspend fun setSpotlightServiceType(value: String) {
        AppLogger.d("SettingsDataStore", "Saving spotlight service type: $value")
        try {
            // A single-key edit, committed atomically by DataStore before the call returns.
            context.dataStore.edit { it[spotlightServiceTypeKey] = value }
        } catch (e: Exception) {
            // Logs, then rethrows, so the caller still sees the failure.
            AppLogger.e("SettingsDataStore", "Failed to save spotlight service type: ${e.message}")
            throw e
        }
    }

    /**
     * After this call, spotlightServiceType emits null and getSpotlightServiceType returns null.
     */
    suspend fun clearSpotlightServiceType() {
        AppLogger.d("SettingsDataStore", "Clearing spotlight service type")
        try {
            // Removing a missing key is allowed and leaves the store unchanged.
            context.dataStore.edit { it.remove(spotlightServiceTypeKey) }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to clear spotlight service type: ${e.message}")
            throw e
        }
    }

    /**
     * Affects only spotlightSortOrder, not appsSortOrder.
     */
    suspend fun setSpotlightSortOrder(value: String) {
        AppLogger.d("SettingsDataStore", "Saving spotlight sort order: $value")
        try {
            // Writes the value as given; no validation against known orders.
            context.dataStore.edit { it[spotlightSortOrderKey] = value }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to save spotlight sort order: ${e.message}")
            throw e
        }
    }

    /**
     * Because appsSortOrder uses distinctUntilChanged, saving the same value again triggers no new
     * emission there.
     */
    suspend fun setAppsSortOrder(value: String) {
        AppLogger.d("SettingsDataStore", "Saving apps sort order: $value")
        try {
            // Stores the raw string; reads fall back to "alpha" only when the key is missing.
            context.dataStore.edit { it[appsSortOrderKey] = value }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to save apps sort order: ${e.message}")
            throw e
        }
    }

    /**
     * Like the other clear and set methods that log, a failure here is logged and rethrown.
     */
    suspend fun clearOmdbApiKey() {
        // The success log comes after the edit, so it appears only when the removal committed.
        try {
            context.dataStore.edit { it.remove(omdbApiKeyKey) }
            AppLogger.d("SettingsDataStore", "OMDb API key cleared")
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to clear OMDb API key: ${e.message}")
            throw e
        }
    }

    /**
     * Unlike the logged setters, a failure here propagates without logging, and the value is not
     * trimmed.
     */
    suspend fun saveFanartApiKey(value: String) {
        context.dataStore.edit { it[fanartApiKeyKey] = value }
    }

    /** Stored trimmed. */
    suspend fun saveOmdbApiKey(apiKey: String) {
        // Example: " abc " is stored as "abc". A blank input stores "" instead of removing the
        // key.
        context.dataStore.edit { it[omdbApiKeyKey] = apiKey.trim() }
    }

    suspend fun setDarkTheme(isDarkTheme: Boolean) {
        // Setting false overrides the true default that isDarkTheme returns when unset.
        context.dataStore.edit { it[darkThemeKey] = isDarkTheme }
    }

    /**
     * Replaces the whole set; adding or removing one app means passing the full new set.
     */
    suspend fun setFavoriteApps(apps: Set<String>) {
        context.dataStore.edit { it[favoriteAppsKey] = apps }
    }

    /**
     * Also changes iconStyleSelection's derived skin while skinIdKey is empty or missing.
     */
    suspend fun setGlassEnabled(enabled: Boolean) {
        context.dataStore.edit { it[glassEnabledKey] = enabled }
    }

    suspend fun setServiceErrorNotificationsEnabled(enabled: Boolean) {
        // Defaults to true on read, so only false changes behavior.
        context.dataStore.edit { it[serviceErrorNotificationsEnabledKey] = enabled }
    }

    /**
     * Takes one snapshot and then stops collecting; the result order follows the stored set's
     * iteration order.
     */
    suspend fun getAllDynamicDiscoveryLists(): List<DynamicDiscoveryList> {
        // A read failure here propagates to the caller, since discoveryDynamicLists has no catch.
        val stored = discoveryDynamicLists.first()
        return stored.mapNotNull { json ->
            try {
                DynamicDiscoveryList.fromJson(json)
            } catch (e: Exception) {
                // A bad entry is logged and skipped, but it is not removed from storage.
                AppLogger.e("SettingsDataStore", "Failed to parse dynamic discovery list: ${e.message}")
                null
            }
        }
    }

    /**
     * Same parsing as getAllDynamicDiscoveryLists, but it keeps emitting; unparseable entries are
     * logged and skipped.
     */
    fun getDynamicDiscoveryListsFlow(): Flow<List<DynamicDiscoveryList>> =
        discoveryDynamicLists.map { stored ->
            stored.mapNotNull { json ->
                try {
                    // Same parser as the one-shot getter, so both views agree on which entries are
                    // valid.
                    DynamicDiscoveryList.fromJson(json)
                } catch (e: Exception) {
                    // Logged again on every emission while the bad entry remains stored.
                    AppLogger.e("SettingsDataStore", "Failed to parse DynamicDiscoveryList: ${e.message}")
                    null
                }
            }
        }

    /**
     * The value must already be a JSON string. Saving the same string twice is a no-op, but
     * re-saving a changed list with the same id adds a second entry.
     */
    suspend fun saveDynamicDiscoveryList(value: String) {
        // Reading and writing inside one edit means concurrent saves are serialized and none
        // overwrites another's addition.
        context.dataStore.edit { it[discoveryDynamicListsKey] = (it[discoveryDynamicListsKey] ?: emptySet()) + value }
    }

    /** Drops every stored list whose parsed id is [listId]; unparseable entries are kept. */
    suspend fun removeDynamicDiscoveryList(listId: String) {
        // Every entry is parsed inside the edit, so the filter sees the current set even when
        // other edits run concurrently.
        context.dataStore.edit {
            val current = it[discoveryDynamicListsKey].orEmpty()
            // Removes every entry with a matching id, including duplicates left by repeated saves.
            it[discoveryDynamicListsKey] = current.filterNot { raw ->
                try {
                    DynamicDiscoveryList.fromJson(raw).id == listId
                } catch (e: Exception) {
                    // Returning false keeps entries that cannot be parsed, so they are never
                    // dropped by this method.
                    false
                }
            }.toSet()
        }
    }

    /**
     * Stored as given; an empty string reads back the same as unset.
     */
    suspend fun setSpotlightTheme(value: String) {
        context.dataStore.edit { it[spotlightThemeKey] = value }
    }

    /**
     * Stores the home target that lastHomeTarget reads back.
     */
    suspend fun setLastHomeTarget(value: String) {
        context.dataStore.edit { it[lastHomeTargetKey] = value }
    }

    suspend fun setLastSourceFocus(value: String) {
        context.dataStore.edit { it[lastSourceFocusKey] = value }
    }

    /**
     * A Long, matching the key's type; no bounds are applied.
     */
    suspend fun setSpotlightCycleTime(value: Long) {
        context.dataStore.edit { it[spotlightCycleTimeKey] = value }
    }

    suspend fun setSpotlightShowLogo(value: Boolean) {
        context.dataStore.edit { it[spotlightShowLogoKey] = value }
    }

    suspend fun setSpotlightShowPlot(value: Boolean) {
        context.dataStore.edit { it[spotlightShowPlotKey] = value }
    }

    suspend fun setSpotlightShowCast(value: Boolean) {
        context.dataStore.edit { it[spotlightShowCastKey] = value }
    }

    suspend fun setSpotlightShowGenre(value: Boolean) {
        context.dataStore.edit { it[spotlightShowGenreKey] = value }
    }

    suspend fun setSpotlightShowRating(value: Boolean) {
        context.dataStore.edit { it[spotlightShowRatingKey] = value }
    }

    suspend fun setSpotlightShowSource(value: Boolean) {
        context.dataStore.edit { it[spotlightShowSourceKey] = value }
    }

    suspend fun setSpotlightShowList(value: Boolean) {
        context.dataStore.edit { it[spotlightShowListKey] = value }
    }

    suspend fun setSpotlightAnimateImage(value: Boolean) {
        context.dataStore.edit { it[spotlightAnimateImageKey] = value }
    }

    /**
     * Free-form string; readers default to "ken_burns" only when the key is missing.
     */
    suspend fun setSpotlightAnimationType(value: String) {
        context.dataStore.edit { it[spotlightAnimationTypeKey] = value }
    }

    /**
     * Replaces the full history set; any ordering or length limit is up to the caller.
     */
    suspend fun setSearchHistory(value: Set<String>) {
        context.dataStore.edit { it[searchHistoryKey] = value }
    }

    /**
     * Writing "" makes iconStyleSelection fall back to the legacy glass flag.
     */
    suspend fun setSkinId(value: String) {
        context.dataStore.edit { it[skinIdKey] = value }
    }

    /**
     * All seven keys are written in one edit, so collectors never see a half-updated style.
     */
    suspend fun setMainMenuStyle(style: MainMenuStyle) {
        context.dataStore.edit {
            // The side is stored as its id, which is what mainMenuStyle matches on.
            it[menuSideKey] = style.side.id
            it[menuAutoHideKey] = style.autoHide
            it[menuDockKey] = style.dock
            it[menuDockCornerKey] = style.cornerDp
            it[menuDockShadowKey] = style.shadow
            it[menuDockOpacityKey] = style.opacityPct
            it[menuDockFrostedKey] = style.frosted
        }
    }

    suspend fun setLayoutId(value: String) {
        context.dataStore.edit { it[layoutIdKey] = value }
    }

    /**
     * Reads and increments inside one edit, so concurrent bumps are not lost. Example: missing
     * gives 1, then 2; Int arithmetic wraps to negative past Int.MAX_VALUE.
     */
    suspend fun bumpLayoutRevision() {
        context.dataStore.edit { it[layoutRevisionKey] = (it[layoutRevisionKey] ?: 0) + 1 }
    }

    suspend fun setReducedEffects(value: Boolean) {
        context.dataStore.edit { it[reducedEffectsKey] = value }
    }

    /** The skin's reduced-effects toggle; same as [setReducedEffects]. */
    suspend fun setSkinReducedEffects(value: Boolean) = setReducedEffects(value)

    suspend fun setIconStyleEnabled(value: Boolean) {
        // Defaults to false on read inside iconStyleSelection.
        context.dataStore.edit { it[iconStyleEnabledKey] = value }
    }

    suspend fun setIconStyleGlobal(value: String) {
        context.dataStore.edit { it[iconStyleGlobalKey] = value }
    }

    /**
     * Only the overrides map is taken from the temporary selection built from parsed defaults; its
     * other fields are discarded. The copy into LinkedHashMap keeps the map's insertion order in
     * the JSON.
     */
    suspend fun setIconStyleOverride(packageName: String, style: String?) {
        context.dataStore.edit {
            // Parsing inside the edit works on the latest stored JSON, so two concurrent overrides
            // do not overwrite each other.
            val current = IconStyleSelection.parseOverrides(it[iconStyleOverridesKey])
            val next = IconStyleSelection(overrides = current).withOverride(packageName, style)
            it[iconStyleOverridesKey] = SchemaJson.toPrettyJson(LinkedHashMap<String, Any?>(next.overrides))
        }
    }

    /**
     * Same read-modify-write as setIconStyleOverride, but on the per-skin map under
     * iconStyleBySkinKey.
     */
    suspend fun setIconStyleForSkin(skinId: String, style: String?) {
        context.dataStore.edit {
            val current = IconStyleSelection.parseOverrides(it[iconStyleBySkinKey])
            val next = IconStyleSelection(styleBySkin = current).withSkinStyle(skinId, style)
            // Written through SchemaJson like the overrides, so parseOverrides can read both maps.
            it[iconStyleBySkinKey] = SchemaJson.toPrettyJson(LinkedHashMap<String, Any?>(next.styleBySkin))
        }
    }

    suspend fun bumpIconStyleRevision() {
        // Same increment pattern as bumpLayoutRevision: missing counts as 0.
        context.dataStore.edit { it[iconStyleRevisionKey] = (it[iconStyleRevisionKey] ?: 0) + 1 }
    }

    suspend fun setAppImageMode(mode: AppImageMode) {
        // Stores the enum name, which iconStyleSelection matches exactly; an unmatched name reads
        // as BANNERS.
        context.dataStore.edit { it[appImageModeKey] = mode.name }
    }

    /** A null result removes the stored one. */
    suspend fun setLastDiagnosticResult(result: DiagnosticResult?) {
        // Serializes with the same DiagnosticResult.gson used for reading, so field naming matches
        // on the way back.
        context.dataStore.edit {
            if (result != null) {
                it[lastDiagnosticResultKey] = DiagnosticResult.gson.toJson(result)
            } else {
                // Removal makes lastDiagnosticResult emit null.
                it.remove(lastDiagnosticResultKey)
            }
        }
    }

    suspend fun setPreferResolutionOverQuality(value: Boolean) {
        context.dataStore.edit { it[preferResolutionOverQualityKey] = value }
    }

    suspend fun setPreferMediaServer(value: Boolean) {
        context.dataStore.edit { it[preferMediaServerKey] = value }
    }

    suspend fun setSmartAutoplayEnabled(value: Boolean) {
        context.dataStore.edit { it[smartAutoplayEnabledKey] = value }
    }

    suspend fun setScreensaverEnabled(value: Boolean) {
        context.dataStore.edit { it[screensaverEnabledKey] = value }
    }

    suspend fun setScreensaverIdleMinutes(value: Int) {
        // No range check: 0 or negative minutes are stored as given.
        context.dataStore.edit { it[screensaverIdleMinutesKey] = value }
    }

    /**
     * Example: enabling id t gives on + t and off - t; disabling gives the reverse. Themes never
     * passed here keep following ScreensaverTheme.defaults.
     */
    suspend fun setScreensaverThemeEnabled(theme: ScreensaverTheme, enabled: Boolean) {
        context.dataStore.edit {
            val on = it[screensaverThemesOnKey] ?: emptySet()
            val off = it[screensaverThemesOffKey] ?: emptySet()
            // Both sets are rewritten in the same edit, so a theme never sits in both sets after
            // this call.
            it[screensaverThemesOnKey] = if (enabled) on + theme.id else on - theme.id
            it[screensaverThemesOffKey] = if (enabled) off - theme.id else off + theme.id
        }
    }

    suspend fun setScreensaverSource(source: ScreensaverSource) {
        // Stores the enum name matched by screensaverSource.
        context.dataStore.edit { it[screensaverSourceKey] = source.name }
    }

    /** A null uri removes the stored folder. */
    suspend fun setScreensaverFolderUri(uri: String?) {
        context.dataStore.edit {
            // Null removes the key, so screensaverFolderUri emits null again.
            if (uri == null) it.remove(screensaverFolderUriKey) else it[screensaverFolderUriKey] = uri
        }
    }

    /**
     * Writes every field, so afterwards none of these keys falls back to ScreensaverConfig()
     * defaults on read.
     */
    suspend fun setScreensaverConfig(config: ScreensaverConfig) {
        context.dataStore.edit {
            // Values are stored as given; no clamping happens on either write or read.
            it[screensaverSlideSecondsKey] = config.slideSeconds
            it[screensaverStyleKey] = config.style.name
            it[screensaverMotionKey] = config.motion.name
            it[screensaverTransitionKey] = config.transition.name
            it[screensaverShowClockKey] = config.showClock
            it[screensaverShowWeatherKey] = config.showWeather
            it[screensaverMaxBrightnessKey] = config.maxBrightnessPercent
            it[screensaverNightPresetKey] = config.nightPreset
            it[screensaverAutoStopHoursKey] = config.autoStopHours
        }
    }

    suspend fun setLauncherModeSimple(value: Boolean) {
        context.dataStore.edit { it[launcherModeSimpleKey] = value }
    }

    /**
     * Both keys change in one edit, so the wallpaper and its item never disagree in storage.
     */
    suspend fun setLauncherWallpaper(wallpaper: String, item: String) {
        context.dataStore.edit {
            it[launcherWallpaperKey] = wallpaper
            it[launcherWallpaperItemKey] = item
        }
    }

    /**
     * Clamping on write and again on read means even hand-edited or older JSON is brought into
     * range.
     */
    suspend fun setSimpleDockConfig(config: SimpleDockConfig) {
        // Only the clamped copy is ever stored.
        context.dataStore.edit { it[simpleDockConfigKey] = Gson().toJson(config.clamped()) }
    }

    suspend fun setSimpleClockConfig(config: SimpleClockConfig) {
        // Clamped copy stored as Gson JSON under simpleClockConfigKey.
        context.dataStore.edit { it[simpleClockConfigKey] = Gson().toJson(config.clamped()) }
    }

    suspend fun setSimpleIdleConfig(config: SimpleIdleConfig) {
        // Stores the coerced copy, the same check the simpleIdleConfig flow applies on read.
        context.dataStore.edit { it[simpleIdleConfigKey] = Gson().toJson(config.coerced()) }
    }

    /**
     * Stored comma-separated in order, with duplicates dropped.
     */
    suspend fun setSimpleDockApps(value: List<String>) {
        // Example: ["a", "b", "a"] is stored as "a,b", keeping first occurrences. An empty list
        // stores "", which reads back as an empty list.
        context.dataStore.edit { it[simpleDockAppsKey] = value.distinct().joinToString(",") }
    }

    suspend fun setAudioPreferredLanguage(value: String) {
        context.dataStore.edit { it[audioPreferredLanguageKey] = value }
    }

    suspend fun setSubtitlePreferredLanguage(value: String) {
        context.dataStore.edit { it[subtitlePreferredLanguageKey] = value }
    }

    suspend fun setAudioUseSystemLanguage(value: Boolean) {
        context.dataStore.edit { it[audioUseSystemLanguageKey] = value }
    }

    suspend fun setSubtitleSmartMatch(value: Boolean) {
        // The name differs from the key's, but this writes subtitleSmartMatchEnabledKey.
        context.dataStore.edit { it[subtitleSmartMatchEnabledKey] = value }
    }

    suspend fun setAutoEnableSubtitlesWhenAudioDifferent(value: Boolean) {
        context.dataStore.edit { it[autoEnableSubtitlesWhenAudioDifferentKey] = value }
    }

    suspend fun setSubtitleUseSystemLanguage(value: Boolean) {
        context.dataStore.edit { it[subtitleUseSystemLanguageKey] = value }
    }


    suspend fun setCitadelLayoutId(value: String) {
        context.dataStore.edit { it[citadelLayoutIdKey] = value }
    }

    suspend fun setTimeFontFamily(value: String) {
        // Free string; readers fall back to "default" only when the key is missing.
        context.dataStore.edit { prefs -> prefs[timeFontFamilyKey] = value }
    }

    suspend fun setDefaultStreamingProvider(value: String) {
        // No way to clear it here; once set, defaultStreamingProvider never returns to null
        // through this class.
        context.dataStore.edit { it[defaultStreamingProviderKey] = value }
    }

    suspend fun setTimeFormat24h(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[timeFormat24hKey] = value }
    }

    suspend fun setDiscoverLayoutId(value: String) {
        context.dataStore.edit { it[discoverLayoutIdKey] = value }
    }

    suspend fun setTimeShowOnHomescreen(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[timeShowOnHomescreenKey] = value }
    }

    suspend fun setEnableFlyingBorder(value: Boolean) {
        context.dataStore.edit { it[enableFlyingBorderKey] = value }
    }

    suspend fun setUpNextCountdownDuration(value: Int) {
        // No range check on the countdown length.
        context.dataStore.edit { it[upNextCountdownDurationKey] = value }
    }

    suspend fun setEnabledStreamingProviders(value: Set<String>) {
        // Logs the whole set before the edit, so the log line appears even if the edit fails.
        AppLogger.d("SettingsDataStore", "Saving enabled streaming providers: $value")
        context.dataStore.edit { it[enabledStreamingProvidersKey] = value }
    }

    suspend fun setUpNextFallbackMovieSeconds(value: Int) {
        context.dataStore.edit { it[upNextFallbackMovieSecondsKey] = value }
    }

    suspend fun setGlassBlur(value: Int) {
        // Example: 5 is stored as 2 and -3 as 0, the same 0..2 range glassConfig clamps to on
        // read.
        context.dataStore.edit { it[glassBlurKey] = value.coerceIn(0, 2) }
    }

    suspend fun setUpNextFallbackTvSeconds(value: Int) {
        context.dataStore.edit { it[upNextFallbackTvSecondsKey] = value }
    }

    suspend fun setGlassHighlights(value: Boolean) {
        context.dataStore.edit { it[glassHighlightsKey] = value }
    }

    suspend fun setUpNextOverlayPosition(value: String) {
        context.dataStore.edit { it[upNextOverlayPositionKey] = value }
    }

    suspend fun setGlassLens(value: Boolean) {
        context.dataStore.edit { it[glassLensKey] = value }
    }

    suspend fun setUpNextSmartDetection(value: Boolean) {
        context.dataStore.edit { it[upNextSmartDetectionKey] = value }
    }

    suspend fun setHegemonListPrefixes(set: Set<String>) {
        // Replaces the whole prefix set.
        context.dataStore.edit { it[hegemonListPrefixesKey] = set }
    }

    suspend fun setWeatherShowOnHomescreen(value: Boolean) {
        // A stored true is the only value that makes weatherShowOnHomescreen emit true.
        context.dataStore.edit { prefs -> prefs[weatherShowOnHomescreenKey] = value }
    }
}

/**
 * The preferencesDataStore delegate's name is evaluated when this file's top-level properties are
 * initialized, so the path ProfileScope resolves at that moment is used for the rest of the
 * process.
 */
val Context.ownSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = ProfileScope.resolvePath(StorageKind.DATASTORE, "settings"),
)

/**
 * Always the fixed file "settings", whatever profile is active.
 */
val Context.defaultProfileSettingsStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings",
)

/**
 * The settings store. Returns the own settings store when the active profile is not a
 * kids profile; otherwise a [KidsInheritingDataStore] over the own store and the
 * default profile's store.
 *
 * `Profiles.isActiveKids` is evaluated once, when the store is first created, and the
 * result is cached in [SettingsStores] for the process lifetime, so a profile switch
 * does not change which store is returned until the process restarts.
 */
fun Context.getSettingsStore(): DataStore<Preferences> = SettingsStores.getOrCreateStore(this)

/** The settings store this class reads and writes (see [getSettingsStore]). */
private val Context.dataStore: DataStore<Preferences> get() = getSettingsStore()
