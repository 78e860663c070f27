/*
 * Saves a newly chosen screensaver source and, only while the screensaver is enabled, starts the
 * sync that matches that source.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler

/** Persists the chosen source and re-syncs the new source if armed. */
suspend fun applySourceChoice(
    settings: SettingsDataStore,
    chosen: ScreensaverSource,
    context: Context,
    enabled: State<Boolean>,
    folderUri: State<String?>,
) {
    settings.setScreensaverSource(chosen)
    if (enabled.value) {
        when (chosen) {
            // A personal source with no folder chosen yet has nothing to copy, so no folder sync
            // is scheduled.
            ScreensaverSource.PERSONAL -> if (folderUri.value != null) {
                ScreensaverScheduler.scheduleFolderSync(context, replace = true)
            }
            // The live source starts no sync here.
            ScreensaverSource.LIVE -> Unit
            else -> ScreensaverScheduler.syncNow(context)
        }
    }
}
