package com.talvinex.hegemonlauncher.screensaver

import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme

/** Fuente de imágenes del salvapantallas. */
enum class ScreensaverSource {
    ONLINE, PERSONAL, MOVIES, LIVE;

    /** Temáticas efectivas según las activadas: online añade APP, movies usa solo APP,
     *  personal y live no usan temáticas. */
    fun filterThemes(enabled: Set<ScreensaverTheme>): Set<ScreensaverTheme> = when (this) {
        // APP is always included for online, even when the user did not enable it.
        ONLINE  -> enabled + ScreensaverTheme.APP
        // The enabled set is ignored here.
        MOVIES  -> setOf(ScreensaverTheme.APP)
        PERSONAL, LIVE -> emptySet()
    }
}
