package com.talvinex.hegemonlauncher.ui.screens.simple

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.first

/**
 * Unions [themes] with the themes currently enabled in settings, then asks the
 * screensaver syncer to sync the resulting set.
 */
internal suspend fun syncScreensaverThemes(
    themes: Set<ScreensaverTheme>,
    store: SettingsDataStore,
    app: Context,
) {
    // first() reads the current stored value once, so settings changes made later are not seen by
    // this call.
    val storedThemes = store.screensaverThemes.first()
    // A set union, so a theme both passed in and stored is synced only once.
    val combined = themes + storedThemes
    AppLogger.d("syncScreensaverThemes: themes=${themes.map { it.id }}")
    ScreensaverGraph.createSyncer(app).run(combined)
}
