/*
 * Stores the chosen screensaver folder URI as a string in settings, then schedules a folder sync
 * with replace set to true.
 */
package com.talvinex.hegemonlauncher.ui

import android.net.Uri
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler

/** Zapisuje wybrany folder screensaver i zleca jego synchronizację. */
internal suspend fun MainActivity.saveScreensaverFolder(uri: Uri) {
    SettingsDataStore.getOrCreate(applicationContext).setScreensaverFolderUri(uri.toString())
    ScreensaverScheduler.scheduleFolderSync(applicationContext, replace = true)
}
