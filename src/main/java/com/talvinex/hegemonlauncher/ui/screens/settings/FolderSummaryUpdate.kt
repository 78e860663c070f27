/*
 * Keeps a Compose state filled with the folder summary, and does the folder reads on the IO
 * dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun updateFolderSummary(
    folderUri: String?,
    context: Context,
    summaryState: MutableState<ThemeSummary?>
) {
    // Re-read the folder summary every 4 seconds
    while (true) {
        // A null folderUri sets null without touching the folder; the loop ends only when the
        // calling coroutine is cancelled, for example while it waits in delay.
        summaryState.value = if (folderUri == null) null else {
            withContext(Dispatchers.IO) { loadFolderSummary(context) }
        }
        delay(4_000)
    }
}
