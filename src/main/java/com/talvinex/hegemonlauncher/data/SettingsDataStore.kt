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
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.IconStyleSelection
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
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
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Typed reads and writes over the app's preferences DataStore. Defaults are applied when reading
 * and are never persisted, so an unset key and a key holding the default value read the same.
 */
class SettingsDataStore(private val context: Context) {

    companion object {
        // Wallpaper source preference values.
        const val DEFAULT_SCREENSAVER_IDLE_MINUTES = 5
        /**
         * These strings are the values screensaverSource derives from the legacy flags.
         * setScreensaverSource stores ScreensaverSource.name instead, and the flow returns
         * whatever is stored unchanged. Consumers of the same key can therefore see either form.
         */
        const val WALLPAPER_OFF = "off"
        const val WALLPAPER_DEVIANTART = "deviantart"
        const val WALLPAPER_MIX = "mix"
        const val WALLPAPER_DEVIANTART_LIVE = "deviantart_live"

        /**
         * These key strings are the on-disk names. Renaming one leaves the old value orphaned, and
         * readers fall back to their defaults.
         */
        private val darkThemeKey = booleanPreferencesKey("dark_theme")
        private val spotlightCycleTimeKey = longPreferencesKey("spotlight_cycle_time")
        private val spotlightSortOrderKey = stringPreferencesKey("spotlight_sort_order")
        private val appsSortOrderKey = stringPreferencesKey("apps_sort_order")
        private val spotlightServiceTypeKey = stringPreferencesKey("spotlight_service_type")
        private val spotlightThemeKey = stringPreferencesKey("spotlight_theme")
        private val lastHomeTargetKey = stringPreferencesKey("last_home_target")
        private val lastSourceFocusKey = stringPreferencesKey("last_source_focus")
        private val spotlightShowLogoKey = booleanPreferencesKey("spotlight_show_logo")
        private val spotlightShowPlotKey = booleanPreferencesKey("spotlight_show_plot")
        private val spotlightShowCastKey = booleanPreferencesKey("spotlight_show_cast")
        private val spotlightShowGenreKey = booleanPreferencesKey("spotlight_show_genre")
        private val spotlightShowRatingKey = booleanPreferencesKey("spotlight_show_rating")
        private val spotlightShowSourceKey = booleanPreferencesKey("spotlight_show_source")
        private val spotlightShowListKey = booleanPreferencesKey("spotlight_show_list")
        private val spotlightAnimateImageKey = booleanPreferencesKey("spotlight_animate_image")
        private val spotlightAnimationTypeKey = stringPreferencesKey("spotlight_animation_type")
        private val favoriteAppsKey = stringSetPreferencesKey("favorite_apps")
        private val fanartApiKeyKey = stringPreferencesKey("fanart_api_key")
        private val omdbApiKeyKey = stringPreferencesKey("omdb_api_key")
        private val enabledStreamingProvidersKey = stringSetPreferencesKey("enabled_streaming_providers")
        private val defaultStreamingProviderKey = stringPreferencesKey("default_streaming_provider")
        private val hegemonListPrefixesKey = stringSetPreferencesKey("hegemon_list_prefixes")
        private val searchHistoryKey = stringSetPreferencesKey("search_history")
        private val serviceErrorNotificationsEnabledKey = booleanPreferencesKey("service_error_notifications_enabled")
        private val enableFlyingBorderKey = booleanPreferencesKey("enable_flying_border")
        private val glassEnabledKey = booleanPreferencesKey("glass_enabled")
        private val glassBlurKey = intPreferencesKey("glass_blur")
        private val glassHighlightsKey = booleanPreferencesKey("glass_highlights")
        private val glassLensKey = booleanPreferencesKey("glass_lens")
        private val skinIdKey = stringPreferencesKey("skin_id")
        private val menuSideKey = stringPreferencesKey("main_menu_side")
        private val menuAutoHideKey = booleanPreferencesKey("main_menu_auto_hide")
        private val menuDockKey = booleanPreferencesKey("main_menu_dock")
        private val menuDockCornerKey = intPreferencesKey("main_menu_dock_corner")
        private val menuDockShadowKey = intPreferencesKey("main_menu_dock_shadow")
        private val menuDockOpacityKey = intPreferencesKey("main_menu_dock_opacity")
        private val menuDockFrostedKey = booleanPreferencesKey("main_menu_dock_frosted")
        private val layoutIdKey = stringPreferencesKey("layout_id")
        private val discoverLayoutIdKey = stringPreferencesKey("discover_layout_id")
        private val citadelLayoutIdKey = stringPreferencesKey("citadel_layout_id")
        private val layoutRevisionKey = intPreferencesKey("layout_revision")
        private val reducedEffectsKey = booleanPreferencesKey("reduced_effects")
        private val iconStyleEnabledKey = booleanPreferencesKey("icon_style_enabled")
        private val iconStyleGlobalKey = stringPreferencesKey("icon_style_global")
        private val iconStyleOverridesKey = stringSetPreferencesKey("icon_style_overrides")
        private val iconStyleRevisionKey = intPreferencesKey("icon_style_revision")
        private val appImageModeKey = stringPreferencesKey("app_image_mode")
        // Per-skin icon style entries.
        private val iconStyleBySkinKey = stringSetPreferencesKey("icon_style_by_skin")
        private val discoveryDynamicListsKey = stringSetPreferencesKey("discovery_dynamic_lists")
        private val subtitleSmartMatchEnabledKey = booleanPreferencesKey("subtitle_smart_match_enabled")
        private val subtitleUseSystemLanguageKey = booleanPreferencesKey("subtitle_use_system_language")
        private val subtitlePreferredLanguageKey = stringPreferencesKey("subtitle_preferred_language")
        private val audioUseSystemLanguageKey = booleanPreferencesKey("audio_use_system_language")
        private val audioPreferredLanguageKey = stringPreferencesKey("audio_preferred_language")
        private val autoEnableSubtitlesWhenAudioDifferentKey = booleanPreferencesKey("auto_enable_subtitles_when_audio_different")
        private val smartAutoplayEnabledKey = booleanPreferencesKey("smart_autoplay_enabled")
        private val lastDiagnosticResultKey = stringPreferencesKey("last_diagnostic_result")
        private val preferResolutionOverQualityKey = booleanPreferencesKey("prefer_resolution_over_quality")
        private val preferMediaServerKey = booleanPreferencesKey("prefer_media_server")
        private val upNextSmartDetectionKey = booleanPreferencesKey("up_next_smart_detection")
        private val upNextFallbackTvSecondsKey = intPreferencesKey("up_next_fallback_tv_seconds")
        private val upNextFallbackMovieSecondsKey = intPreferencesKey("up_next_fallback_movie_seconds")
        private val upNextCountdownDurationKey = intPreferencesKey("up_next_countdown_duration")
        private val upNextOverlayPositionKey = stringPreferencesKey("up_next_overlay_position")
        private val timeFormat24hKey = booleanPreferencesKey("time_format_24h")
        private val screensaverEnabledKey = booleanPreferencesKey("screensaver_enabled")
        private val screensaverIdleMinutesKey = intPreferencesKey("screensaver_idle_minutes")
        private val screensaverThemesOnKey = stringSetPreferencesKey("screensaver_themes_on")
        private val screensaverThemesOffKey = stringSetPreferencesKey("screensaver_themes_off")
        private val screensaverFolderUriKey = stringPreferencesKey("screensaver_folder_uri")
        private val screensaverSourceKey = stringPreferencesKey("screensaver_source")
        private val screensaverSlideSecondsKey = intPreferencesKey("screensaver_slide_seconds")
        private val screensaverStyleKey = stringPreferencesKey("screensaver_style")
        private val screensaverMotionKey = stringPreferencesKey("screensaver_motion")
        private val screensaverTransitionKey = stringPreferencesKey("screensaver_transition")
        private val screensaverShowClockKey = booleanPreferencesKey("screensaver_show_clock")
        private val screensaverShowWeatherKey = booleanPreferencesKey("screensaver_show_weather")
        private val screensaverMaxBrightnessKey = intPreferencesKey("screensaver_max_brightness")
        private val screensaverNightPresetKey = stringPreferencesKey("screensaver_night_preset")
        private val screensaverAutoStopHoursKey = intPreferencesKey("screensaver_auto_stop_hours")
        private val timeFontFamilyKey = stringPreferencesKey("time_font_family")
        private val timeShowOnHomescreenKey = booleanPreferencesKey("time_show_on_homescreen")
        private val launcherModeSimpleKey = booleanPreferencesKey("launcher_mode_simple")
        private val simpleDockAppsKey = stringPreferencesKey("simple_dock_apps")
        private val simpleDockConfigKey = stringPreferencesKey("simple_dock_config")
        private val simpleClockConfigKey = stringPreferencesKey("simple_clock_config")
        private val simpleIdleConfigKey = stringPreferencesKey("simple_idle_config")
        private val launcherWallpaperKey = stringPreferencesKey("launcher_wallpaper")
        private val launcherWallpaperItemKey = stringPreferencesKey("launcher_wallpaper_item")
        private val weatherShowOnHomescreenKey = booleanPreferencesKey("weather_show_on_homescreen")

        // Holds only the application context, so the singleton cannot leak an activity.
        @Volatile
        @SuppressLint("StaticFieldLeak")
        private var instance: SettingsDataStore? = null

        fun getOrCreate(context: Context): SettingsDataStore =
            instance ?: synchronized(this) {
                // applicationContext is stored even when an Activity is passed in, so the
                // singleton never pins an Activity.
                instance ?: SettingsDataStore(context.applicationContext).also {
                    instance = it
                    AppLogger.d("SettingsDataStore", "SettingsDataStore instance created")
                }
            }
    }

    /**
     * Every flow here maps the whole preferences snapshot. Without distinctUntilChanged, it
     * re-emits on any edit to any key, even when its own value did not change.
     */
    val enabledStreamingProviders: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[enabledStreamingProvidersKey] ?: emptySet() }

    val hegemonListPrefixes: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[hegemonListPrefixesKey] ?: emptySet() }

    // Dark theme only.
    private val isDarkTheme: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[darkThemeKey] ?: true }

    // Spotlight
    val spotlightCycleTime: Flow<Long> = context.dataStore.data
        .map { prefs -> prefs[spotlightCycleTimeKey] ?: 30000L }

    /**
     * Logs on every emission, which includes edits to unrelated keys.
     */
    val spotlightSortOrder: Flow<String> = context.dataStore.data
        .map { prefs -> 
            val value = prefs[spotlightSortOrderKey]
            android.util.Log.d("StreamHegemon", "spotlightSortOrder Flow emitted: $value")
            value ?: "RELEASE_RECENT"
        }

    /**
     * Sort order for the "All Apps" page, kept separate from
     * spotlightSortOrder. Read errors fall back to empty preferences.
     */
    val appsSortOrder: Flow<String> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            val value = prefs[appsSortOrderKey]
            android.util.Log.d("StreamHegemon", "appsSortOrder Flow emitted: $value")
            value ?: "NO_ORDER"
        }
        .distinctUntilChanged()

    /**
     * null means no service type has been stored, or it was cleared by clearSpotlightServiceType.
     */
    val spotlightServiceType: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[spotlightServiceTypeKey] }
        
    val spotlightTheme: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[spotlightThemeKey] ?: "Cinematic" }
        
    val lastHomeTarget: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[lastHomeTargetKey] }

    val lastSourceFocus: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[lastSourceFocusKey] }

    val fanartApiKey: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[fanartApiKeyKey] }

    val omdbApiKey: Flow<String?> = context.dataStore.data
        .map { prefs -> prefs[omdbApiKeyKey] }

    // Spotlight Element Toggles
    val spotlightShowLogo: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowLogoKey] ?: true }
        
    val spotlightShowPlot: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowPlotKey] ?: true }
        
    val spotlightShowCast: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowCastKey] ?: true }
        
    val spotlightShowGenre: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowGenreKey] ?: true }
        
    val spotlightShowRating: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowRatingKey] ?: true }
        
    val spotlightShowSource: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowSourceKey] ?: true }
        
    val spotlightShowList: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightShowListKey] ?: true }
        
    val spotlightAnimateImage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[spotlightAnimateImageKey] ?: true }
        
    val spotlightAnimationType: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[spotlightAnimationTypeKey] ?: "Dynamic" }

    // Favorites
    private val favoriteApps: Flow<Set<String>> = context.dataStore.data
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
            GlassConfig(
                enabled = prefs[glassEnabledKey] ?: true,
                blur = prefs[glassBlurKey] ?: GlassConfig.DEFAULT_BLUR,
                highlights = prefs[glassHighlightsKey] ?: true,
                lens = prefs[glassLensKey] ?: false,
            )
        }

    // The active UI skin id.
    val skinId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[skinIdKey] ?: "auto" }

    // Main-menu style: side, auto-hide and dock appearance.
    val mainMenuStyle: Flow<MainMenuStyle> = context.dataStore.data
        .map { prefs ->
            MainMenuStyle(
                side = prefs[menuSideKey]?.let { raw ->
                    try { TrayEdge.valueOf(raw) } catch (_: IllegalArgumentException) { null }
                } ?: MainMenuStyle().side,
                autoHide = prefs[menuAutoHideKey] ?: true,
                dock = prefs[menuDockKey] ?: true,
                dockCorner = prefs[menuDockCornerKey] ?: 0,
                dockShadow = prefs[menuDockShadowKey] ?: 2,
                dockOpacity = prefs[menuDockOpacityKey] ?: 70,
                dockFrosted = prefs[menuDockFrostedKey] ?: true,
            )
        }

    // The active UI layout.
    val layoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[layoutIdKey] ?: "v5" }

    val discoverLayoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[discoverLayoutIdKey] ?: "prestige" }

    val citadelLayoutId: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[citadelLayoutIdKey] ?: "pillar" }

    // Bumped to rebuild the whole UI.
    val layoutRevision: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[layoutRevisionKey] ?: 0 }

    // Suppresses heavier visual effects.
    val reducedEffects: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[reducedEffectsKey] ?: false }

    // All icon-style prefs combined into one selection; only distinct values are emitted.
    val iconStyleSelection: Flow<IconStyleSelection> = context.dataStore.data
        .map { prefs ->
            IconStyleSelection(
                enabled = prefs[iconStyleEnabledKey] ?: false,
                global = prefs[iconStyleGlobalKey],
                overrides = prefs[iconStyleOverridesKey] ?: emptySet(),
                revision = prefs[iconStyleRevisionKey] ?: 0,
                appImageMode = AppImageMode.from(prefs[appImageModeKey]),
                bySkin = prefs[iconStyleBySkinKey] ?: emptySet(),
            )
        }
        .distinctUntilChanged()

    /**
     * Holds the raw JSON strings. Parsing happens only in the two accessors below.
     */
    private val discoveryDynamicLists: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[discoveryDynamicListsKey] ?: emptySet() }

    val subtitleSmartMatchEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[subtitleSmartMatchEnabledKey] ?: true }

    val subtitleUseSystemLanguage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[subtitleUseSystemLanguageKey] ?: true }

    val subtitlePreferredLanguage: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[subtitlePreferredLanguageKey] ?: "" }

    val audioUseSystemLanguage: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[audioUseSystemLanguageKey] ?: true }

    val audioPreferredLanguage: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[audioPreferredLanguageKey] ?: "" }

    val autoEnableSubtitlesWhenAudioDifferent: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[autoEnableSubtitlesWhenAudioDifferentKey] ?: true }

    val smartAutoplayEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[smartAutoplayEnabledKey] ?: false }

    val lastDiagnosticResult: Flow<DiagnosticResult?> = context.dataStore.data
        .map { prefs ->
            prefs[lastDiagnosticResultKey]?.let {
                try {
                    // Decoding ignores unknown keys, so stored JSON with fields DiagnosticResult
                    // no longer declares still parses. Any other decode failure turns into null,
                    // the same value as "never stored".
                    Json { ignoreUnknownKeys = true }.decodeFromString<DiagnosticResult>(it)
                } catch (_: Exception) {
                    null
                }
            }
        }

    // Source-ranking preferences.
    val preferResolutionOverQuality: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[preferResolutionOverQualityKey] ?: true }

    val preferMediaServer: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[preferMediaServerKey] ?: false }

    // Up Next overlay prefs
    val upNextSmartDetection: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[upNextSmartDetectionKey] ?: true }

    val upNextFallbackTvSeconds: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextFallbackTvSecondsKey] ?: 15 }

    val upNextFallbackMovieSeconds: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextFallbackMovieSecondsKey] ?: 30 }

    val upNextCountdownDuration: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[upNextCountdownDurationKey] ?: 5 }

    val upNextOverlayPosition: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[upNextOverlayPositionKey] ?: "TOP_CENTER" }

    // Homescreen prefs
    val timeFormat24h: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[timeFormat24hKey] ?: true }

    // Screensaver
    val screensaverEnabled: Flow<Boolean> = context.dataStore.data
        .map { prefs -> prefs[screensaverEnabledKey] ?: true }

    val screensaverIdleMinutes: Flow<Int> = context.dataStore.data
        .map { prefs -> prefs[screensaverIdleMinutesKey] ?: DEFAULT_SCREENSAVER_IDLE_MINUTES }

    /**
     * Without a stored on set, the theme list is ScreensaverTheme.DEFAULT_ON.
     */
    val screensaverThemes: Flow<Set<String>> = context.dataStore.data
        .map { prefs -> prefs[screensaverThemesOnKey] ?: ScreensaverTheme.DEFAULT_ON }

    /** Which screensaver source to run; without a stored value it is derived
     *  from the legacy `wallpaper_source_*` flags. */
    val screensaverSource: Flow<String> = context.dataStore.data
        .map { prefs ->
            prefs[screensaverSourceKey]?.let { return@map it }
            val deviantart = prefs[booleanPreferencesKey("wallpaper_source_deviantart")] ?: false
            val aerial = prefs[booleanPreferencesKey("wallpaper_source_aerial")] ?: false
            when {
                deviantart && aerial -> WALLPAPER_MIX
                deviantart -> WALLPAPER_DEVIANTART_LIVE
                else -> WALLPAPER_OFF
            }
        }

    /** Tree URI of the user's chosen slideshow folder; empty = not set. */
    val screensaverFolderUri: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[screensaverFolderUriKey].orEmpty() }

    /**
     * Defaults are applied per field and are never written back, so later changes to
     * ScreensaverConfig defaults affect every key that was never saved.
     */
    val screensaverConfig: Flow<ScreensaverConfig> = context.dataStore.data
        .map { prefs ->
            val defaults = ScreensaverConfig()
            ScreensaverConfig(
                slideSeconds = prefs[screensaverSlideSecondsKey] ?: defaults.slideSeconds,
                style = prefs[screensaverStyleKey] ?: defaults.style,
                motion = prefs[screensaverMotionKey] ?: defaults.motion,
                transition = prefs[screensaverTransitionKey] ?: defaults.transition,
                showClock = prefs[screensaverShowClockKey] ?: defaults.showClock,
                showWeather = prefs[screensaverShowWeatherKey] ?: defaults.showWeather,
                maxBrightness = prefs[screensaverMaxBrightnessKey] ?: defaults.maxBrightness,
                nightPreset = prefs[screensaverNightPresetKey] ?: defaults.nightPreset,
                autoStopHours = prefs[screensaverAutoStopHoursKey] ?: defaults.autoStopHours,
            )
        }

    val timeFontFamily: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[timeFontFamilyKey] ?: "default" }

    /** Simple-launcher mode. */
    val launcherModeSimple: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherModeSimpleKey] ?: false }

    /** Simple-launcher looks. */
    val launcherWallpaper: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherWallpaperKey] ?: "MESH" }

    val launcherWallpaperItem: Flow<String> = context.dataStore.data
        .map { prefs: Preferences -> prefs[launcherWallpaperItemKey] ?: "" }

    /**
     * Absent or undecodable JSON yields a default SimpleDockConfig instead of an error. The
     * default Json rejects unknown keys, so one unrecognised field replaces the whole stored
     * config with defaults.
     */
    val simpleDockConfig: Flow<SimpleDockConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            try {
                prefs[simpleDockConfigKey]?.let { json -> Json.decodeFromString<SimpleDockConfig>(json) } ?: SimpleDockConfig()
            } catch (_: Exception) { SimpleDockConfig() }
        }

    /**
     * Same fallback rule as simpleDockConfig: absent JSON or any decode failure gives
     * SimpleClockConfig().
     */
    val simpleClockConfig: Flow<SimpleClockConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            try {
                prefs[simpleClockConfigKey]?.let { json -> Json.decodeFromString<SimpleClockConfig>(json) } ?: SimpleClockConfig()
            } catch (_: Exception) { SimpleClockConfig() }
        }

    /**
     * Same fallback rule as simpleDockConfig: absent JSON or any decode failure gives
     * SimpleIdleConfig().
     */
    val simpleIdleConfig: Flow<SimpleIdleConfig> = context.dataStore.data
        .map { prefs: Preferences ->
            try {
                prefs[simpleIdleConfigKey]?.let { json -> Json.decodeFromString<SimpleIdleConfig>(json) } ?: SimpleIdleConfig()
            } catch (_: Exception) { SimpleIdleConfig() }
        }

    /**
     * Dock apps are kept as a JSON array rather than a string set, so order and duplicates survive
     * a round trip. Absent or malformed JSON gives an empty list.
     */
    val simpleDockApps: Flow<List<String>> = context.dataStore.data
        .map { prefs: Preferences ->
            try {
                val json: String? = prefs[simpleDockAppsKey]
                if (json != null) Json.decodeFromString<List<String>>(json) else emptyList<String>()
            } catch (_: Exception) { emptyList<String>() }
        }

    val timeShowOnHomescreen: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[timeShowOnHomescreenKey] ?: true }

    val weatherShowOnHomescreen: Flow<Boolean> = context.dataStore.data
        .map { prefs: Preferences -> prefs[weatherShowOnHomescreenKey] ?: true }

    /**
     * Without a stored value, this defaults to the name of a StreamingProvider constant, not a
     * display label.
     */
    val defaultStreamingProvider: Flow<String> = context.dataStore.data
        .map { prefs -> prefs[defaultStreamingProviderKey] ?: StreamingProvider.NETFLIX.name }

    /**
     * Returns null both when no value is stored and when the read fails, so callers cannot tell
     * the two apart. first() takes one snapshot and then stops collecting.
     */
    suspend fun getSpotlightServiceType(): String? {
        AppLogger.d("SettingsDataStore", "Reading spotlight service type")
        return try {
            val value = context.dataStore.data
                .map { prefs -> prefs[spotlightServiceTypeKey] }
                .first()
            AppLogger.d("SettingsDataStore", "Spotlight service type: $value")
            value
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to read spotlight service type: ${e.message}")
            null
        }
    }

    /**
     * The failure is logged and then rethrown, so the caller still sees it.
     */
    suspend fun setSpotlightServiceType(value: String) {
        AppLogger.d("SettingsDataStore", "Saving spotlight service type: $value")
        try {
            context.dataStore.edit { it[spotlightServiceTypeKey] = value }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to save spotlight service type: ${e.message}")
            throw e
        }
    }

    /**
     * Removing an absent key is a no-op. Failures are logged and rethrown.
     */
    suspend fun clearSpotlightServiceType() {
        AppLogger.d("SettingsDataStore", "Clearing spotlight service type")
        try {
            context.dataStore.edit { it.remove(spotlightServiceTypeKey) }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to clear spotlight service type: ${e.message}")
            throw e
        }
    }

    suspend fun setSpotlightSortOrder(value: String) {
        AppLogger.d("SettingsDataStore", "Saving spotlight sort order: $value")
        try {
            context.dataStore.edit { it[spotlightSortOrderKey] = value }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to save spotlight sort order: ${e.message}")
            throw e
        }
    }

    suspend fun setAppsSortOrder(value: String) {
        AppLogger.d("SettingsDataStore", "Saving apps sort order: $value")
        try {
            context.dataStore.edit { it[appsSortOrderKey] = value }
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to save apps sort order: ${e.message}")
            throw e
        }
    }

    /**
     * Unlike the other clear and set methods that log, a failure here is logged and not rethrown.
     * The caller cannot tell whether the key was removed.
     */
    suspend fun clearOmdbApiKey() {
        try {
            context.dataStore.edit { it.remove(omdbApiKeyKey) }
            AppLogger.d("SettingsDataStore", "OMDb API key cleared")
        } catch (e: Exception) {
            AppLogger.e("SettingsDataStore", "Failed to clear OMDb API key: ${e.message}")
        }
    }

    /**
     * No try/catch here, so write failures propagate to the caller without being logged.
     */
    suspend fun saveFanartApiKey(value: String) {
        context.dataStore.edit { it[fanartApiKeyKey] = value }
    }

    /**
     * Reads a single snapshot. Entries that fail to parse are logged and skipped, so the result
     * can be shorter than the stored set. Order follows set iteration.
     */
    suspend fun getAllDynamicDiscoveryLists(): List<DynamicDiscoveryList> {
        val stored = discoveryDynamicLists.first()
        return stored.mapNotNull { json ->
            try {
                DynamicDiscoveryList.fromJson(json)
            } catch (e: Exception) {
                AppLogger.e("SettingsDataStore", "Failed to parse dynamic discovery list: ${e.message}")
                null
            }
        }
    }

    /**
     * Same parsing as getAllDynamicDiscoveryLists, but it keeps emitting, and failures are dropped
     * without logging.
     */
    fun getDynamicDiscoveryListsFlow(): Flow<List<DynamicDiscoveryList>> =
        discoveryDynamicLists.map { stored ->
            stored.mapNotNull { json ->
                try {
                    DynamicDiscoveryList.fromJson(json)
                } catch (_: Exception) {
                    null
                }
            }
        }

    suspend fun saveDynamicDiscoveryList(value: String) {
        // Lists are stored as raw strings in a set, so equality is on the exact text. An identical
        // string is stored once, but the same list written with different JSON text is kept twice.
        context.dataStore.edit { it[discoveryDynamicListsKey] = (it[discoveryDynamicListsKey] ?: emptySet()) + value }
    }

    /**
     * Removal matches the exact stored string. A string that is not present leaves the set
     * unchanged.
     */
    suspend fun removeDynamicDiscoveryList(value: String) {
        context.dataStore.edit { it[discoveryDynamicListsKey] = (it[discoveryDynamicListsKey] ?: emptySet()) - value }
    }

    suspend fun setSpotlightTheme(value: String) {
        context.dataStore.edit { it[spotlightThemeKey] = value }
    }

    suspend fun setLastHomeTarget(value: String) {
        context.dataStore.edit { it[lastHomeTargetKey] = value }
    }

    suspend fun setLastSourceFocus(value: String) {
        context.dataStore.edit { it[lastSourceFocusKey] = value }
    }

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

    suspend fun setSpotlightAnimationType(value: String) {
        context.dataStore.edit { it[spotlightAnimationTypeKey] = value }
    }

    /**
     * Replaces the whole history. Being a set, it keeps no insertion order and collapses
     * duplicates.
     */
    suspend fun setSearchHistory(value: Set<String>) {
        context.dataStore.edit { it[searchHistoryKey] = value }
    }

    suspend fun setSkinId(value: String) {
        context.dataStore.edit { it[skinIdKey] = value }
    }

    /**
     * All fields are written in one edit, so observers of mainMenuStyle see either the old style
     * or the new one, never a mix. side is stored as its enum name. On read, a name that no longer
     * parses falls back to the default side instead of throwing.
     */
    suspend fun setMainMenuStyle(style: MainMenuStyle) {
        context.dataStore.edit {
            it[menuSideKey] = style.side.name
            it[menuAutoHideKey] = style.autoHide
            it[menuDockKey] = style.dock
            it[menuDockCornerKey] = style.dockCorner
            it[menuDockShadowKey] = style.dockShadow
            it[menuDockOpacityKey] = style.dockOpacity
            it[menuDockFrostedKey] = style.dockFrosted
        }
    }

    suspend fun setLayoutId(value: String) {
        context.dataStore.edit { it[layoutIdKey] = value }
    }

    /**
     * Read and increment happen inside one edit transaction, so concurrent bumps are never lost.
     * An absent value counts as 0, so the first bump stores 1.
     */
    suspend fun bumpLayoutRevision() {
        context.dataStore.edit { it[layoutRevisionKey] = (it[layoutRevisionKey] ?: 0) + 1 }
    }

    suspend fun setReducedEffects(value: Boolean) {
        context.dataStore.edit { it[reducedEffectsKey] = value }
    }

    suspend fun setIconStyleEnabled(value: Boolean) {
        context.dataStore.edit { it[iconStyleEnabledKey] = value }
    }

    suspend fun setIconStyleGlobal(value: String) {
        context.dataStore.edit { it[iconStyleGlobalKey] = value }
    }

    /**
     * Each entry is "package|style", with at most one entry per package. Any entry starting with
     * "$packageName|" is dropped before the new one is added. For example, {"a.b|x", "c.d|y"} with
     * ("a.b", "round") becomes {"c.d|y", "a.b|round"}. The filter and the add run inside one edit,
     * so concurrent calls cannot interleave.
     */
    suspend fun setIconStyleOverride(packageName: String, style: String) {
        context.dataStore.edit {
            val current = it[iconStyleOverridesKey] ?: emptySet()
            it[iconStyleOverridesKey] = current.filterNot { entry -> entry.startsWith("$packageName|") }.toSet() +
                "$packageName|$style"
        }
    }

    /**
     * Same replace-then-add rule as setIconStyleOverride, but entries are "skinId:style" with a
     * colon separator. For example, {"s1:a"} with ("s1", "b") becomes {"s1:b"}.
     */
    suspend fun setIconStyleForSkin(skinId: String, style: String) {
        context.dataStore.edit {
            val current = it[iconStyleBySkinKey] ?: emptySet()
            it[iconStyleBySkinKey] = current.filterNot { entry -> entry.startsWith("$skinId:") }.toSet() +
                "$skinId:$style"
        }
    }

    /**
     * The revision is a field of IconStyleSelection. Bumping it makes iconStyleSelection emit
     * again past its distinctUntilChanged even when every other icon-style value is unchanged. The
     * increment runs inside edit, so two concurrent bumps add 2 rather than 1. An absent value
     * counts as 0, so the first bump stores 1.
     */
    suspend fun bumpIconStyleRevision() {
        context.dataStore.edit { it[iconStyleRevisionKey] = (it[iconStyleRevisionKey] ?: 0) + 1 }
    }

    suspend fun setAppImageMode(mode: AppImageMode) {
        context.dataStore.edit { it[appImageModeKey] = mode.name }
    }

    suspend fun setLastDiagnosticResult(result: DiagnosticResult) {
        // Encoded with the default Json. The reader is more lenient because it ignores unknown
        // keys.
        context.dataStore.edit { it[lastDiagnosticResultKey] = Json.encodeToString(result) }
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
        context.dataStore.edit { it[screensaverIdleMinutesKey] = value }
    }

    /**
     * The on and off sets are updated in one edit, so for this theme the two always end up
     * disjoint. Enabling adds the name to on and removes it from off; disabling does the reverse.
     * When the on set was never stored, it starts from ScreensaverTheme.DEFAULT_ON, which matches
     * what screensaverThemes reports before the first toggle. Only the on set is read by
     * screensaverThemes.
     */
    suspend fun setScreensaverThemeEnabled(theme: ScreensaverTheme, enabled: Boolean) {
        context.dataStore.edit {
            val on = it[screensaverThemesOnKey] ?: ScreensaverTheme.DEFAULT_ON
            val off = it[screensaverThemesOffKey] ?: emptySet()
            if (enabled) {
                it[screensaverThemesOnKey] = on + theme.name
                it[screensaverThemesOffKey] = off - theme.name
            } else {
                it[screensaverThemesOnKey] = on - theme.name
                it[screensaverThemesOffKey] = off + theme.name
            }
        }
    }

    suspend fun setScreensaverSource(source: ScreensaverSource) {
        context.dataStore.edit { it[screensaverSourceKey] = source.name }
    }

    suspend fun setScreensaverFolderUri(value: String) {
        context.dataStore.edit { it[screensaverFolderUriKey] = value }
    }

    /**
     * One edit writes every field atomically. On read, each absent key falls back to the matching
     * field of ScreensaverConfig(), so a store missing some keys yields a mix of stored and
     * default values.
     */
    suspend fun setScreensaverConfig(config: ScreensaverConfig) {
        context.dataStore.edit {
            it[screensaverSlideSecondsKey] = config.slideSeconds
            it[screensaverStyleKey] = config.style
            it[screensaverMotionKey] = config.motion
            it[screensaverTransitionKey] = config.transition
            it[screensaverShowClockKey] = config.showClock
            it[screensaverShowWeatherKey] = config.showWeather
            it[screensaverMaxBrightnessKey] = config.maxBrightness
            it[screensaverNightPresetKey] = config.nightPreset
            it[screensaverAutoStopHoursKey] = config.autoStopHours
        }
    }

    suspend fun setLauncherModeSimple(value: Boolean) {
        context.dataStore.edit { it[launcherModeSimpleKey] = value }
    }

    /**
     * Wallpaper and item are written in one edit, so launcherWallpaperItem is never observed
     * paired with a different wallpaper than the one it was saved with.
     */
    suspend fun setLauncherWallpaper(wallpaper: String, item: String) {
        context.dataStore.edit {
            it[launcherWallpaperKey] = wallpaper
            it[launcherWallpaperItemKey] = item
        }
    }

    suspend fun setSimpleDockConfig(config: SimpleDockConfig) {
        // Stored as JSON text. If it cannot be decoded later, simpleDockConfig yields defaults.
        context.dataStore.edit { it[simpleDockConfigKey] = Json.encodeToString(config) }
    }

    suspend fun setSimpleClockConfig(config: SimpleClockConfig) {
        context.dataStore.edit { it[simpleClockConfigKey] = Json.encodeToString(config) }
    }

    suspend fun setSimpleIdleConfig(config: SimpleIdleConfig) {
        context.dataStore.edit { it[simpleIdleConfigKey] = Json.encodeToString(config) }
    }

    /**
     * Written as a JSON array so that simpleDockApps reads back the same order.
     */
    suspend fun setSimpleDockApps(value: List<String>) {
        context.dataStore.edit { it[simpleDockAppsKey] = Json.encodeToString(value) }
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
        context.dataStore.edit { prefs -> prefs[timeFontFamilyKey] = value }
    }

    suspend fun setDefaultStreamingProvider(value: String) {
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
        context.dataStore.edit { it[upNextCountdownDurationKey] = value }
    }

    /**
     * Replaces the whole set. A stored empty set reads back the same as an unset key.
     */
    suspend fun setEnabledStreamingProviders(value: Set<String>) {
        AppLogger.d("SettingsDataStore", "Saving enabled streaming providers: $value")
        context.dataStore.edit { it[enabledStreamingProvidersKey] = value }
    }

    suspend fun setUpNextFallbackMovieSeconds(value: Int) {
        context.dataStore.edit { it[upNextFallbackMovieSecondsKey] = value }
    }

    suspend fun setGlassBlur(value: Int) {
        context.dataStore.edit { it[glassBlurKey] = value }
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

    /**
     * Replaces the whole set, with no merge with existing prefixes.
     */
    suspend fun setHegemonListPrefixes(set: Set<String>) {
        context.dataStore.edit { it[hegemonListPrefixesKey] = set }
    }

    suspend fun setWeatherShowOnHomescreen(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[weatherShowOnHomescreenKey] = value }
    }
}
