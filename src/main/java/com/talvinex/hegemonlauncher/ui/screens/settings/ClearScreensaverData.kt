package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Wipes the cached screensaver images, then re-syncs the feed if armed and the folder if one is chosen. */
suspend fun clearScreensaverData(context: Context, enabled: State<Boolean>, folderUri: State<String?>) {
    withContext(Dispatchers.IO) {
        // Both the image files and their database rows are wiped before any re-sync starts.
        ScreensaverGraph.imageFiles(context).clear()
        ScreensaverDatabase.getDatabase(context).imageDao().deleteAll()
    }
    // The folder sync depends only on a folder being set, so it runs even while the screensaver is
    // off.
    if (enabled.value) ScreensaverScheduler.syncNow(context)
    if (folderUri.value != null) ScreensaverScheduler.scheduleFolderSync(context, replace = true)
}
