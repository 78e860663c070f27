/*
 * Forgets the chosen folder and removes its local copies from disk.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears the chosen folder URI and deletes the persisted copies. */
suspend fun resetFolderSource(settings: SettingsDataStore, context: Context) {
    // The URI is cleared before the directory is deleted, so the setting is gone even if the
    // deletion does not finish.
    settings.setScreensaverFolderUri(null)
    withContext(Dispatchers.IO) {
        FolderImages.getFolderDir(context).deleteRecursively()
    }
}
