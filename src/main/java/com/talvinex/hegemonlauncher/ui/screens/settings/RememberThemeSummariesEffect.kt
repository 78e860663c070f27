/*
 * Keeps a Compose state filled with per-theme summaries of cached screensaver images: the DAO and
 * image files are resolved once, then summaries are reloaded off the main thread every four
 * seconds.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun loadThemeSummariesPeriodically(
    context: Context,
    state: MutableState<Map<ScreensaverTheme, ThemeSummary>>,
) {
    val dao = ScreensaverDatabase.getDatabase(context).imageDao()
    val files = ScreensaverGraph.imageFiles(context)
    while (true) {
        state.value = withContext(Dispatchers.IO) {
            loadThemeSummaries(dao, files)
        }
        // The loop has no exit condition; it ends only when the calling coroutine is cancelled or
        // a load throws.
        delay(4_000)
    }
}
