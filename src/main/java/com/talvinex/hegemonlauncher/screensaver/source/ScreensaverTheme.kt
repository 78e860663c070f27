package com.talvinex.hegemonlauncher.screensaver.source

/**
 * Screensaver image themes. [id] is the stable key stored in settings and in the image index
 * (ScreensaverImageEntity.theme); APP holds the app's own Top Picks.
 */
enum class ScreensaverTheme(val id: String) {
    AERIAL("aerial"),
    NATURE("nature"),
    ARCHITECTURE("architecture"),
    ART("art"),
    SPACE("space"),
    APP("app");

    /** Same as [id]. */
    val key: String get() = id

    /** Focus id of the theme tile in the screensaver settings. */
    fun themeKey(): String = "screensaver_theme_$id"

    companion object {
        /** Themes that are on until the user changes them: the online ones. */
        val defaults: Set<ScreensaverTheme> = setOf(AERIAL, NATURE, ARCHITECTURE, ART, SPACE)

        fun defaults(): Set<ScreensaverTheme> = defaults

        /** Ids of [defaults], the stored form. */
        val DEFAULT_ON: Set<String> = defaults.mapTo(LinkedHashSet()) { it.id }

        fun fromId(id: String?): ScreensaverTheme? = entries.firstOrNull { it.id == id }
    }
}
