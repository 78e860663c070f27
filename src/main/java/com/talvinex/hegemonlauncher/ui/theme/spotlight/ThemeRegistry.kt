/*
 * Keeps spotlight themes in a map keyed by string id. The map is filled with three built-in themes
 * when the object is first accessed. Lookups of an unknown id return the theme registered as
 * "modern".
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Registry for spotlight themes. Manages theme instances and provides lookup.
 */
object ThemeRegistry {

    private const val TAG = "ThemeRegistry"
    private val themes = mutableMapOf<String, SpotlightTheme>()

    init {
        // An exception from any theme constructor is logged and skips the registrations after it,
        // leaving the map partly filled.
        try {
            AppLogger.init("ThemeRegistry static init")
            // Register built-in themes
            register("modern", ModernSpotlightTheme())
            register("mini", MiniTheme())
            register("none", NoTheme())
            themes.keys.joinToString()
        } catch (e: Exception) {
            AppLogger.e("ThemeRegistry init failed: ${e.message}")
        }
    }

    fun getTheme(id: String): SpotlightTheme {
        val theme = themes[id] ?: run {
            AppLogger.init("Theme '$id' not found, falling back to 'modern'")
            // Throws only when "modern" itself is absent, for example after its registration
            // failed in init.
            themes["modern"] ?: throw IllegalStateException("Nu există teme disponibile")
        }
        return theme
    }

    fun register(id: String, theme: SpotlightTheme) {
        // An existing id is overwritten, so a later call can replace a built-in theme.
        themes[id] = theme
        AppLogger.init("Registered theme: $id")
    }
}
