/*
 * Assembles the ordered focusable ids for the screensaver settings area and registers them under
 * areaId. State values are read once per call, so a changed source or folder only appears in the
 * chain after another call.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Rebuilds the focusable-id chain for the current source. */
fun applyFocusChain(
    areaId: String,
    showSystem: Boolean,
    source: State<ScreensaverSource>,
    folderUri: State<String?>,
) {
    val sourceRow = when (source.value) {
        ScreensaverSource.ONLINE -> getOnlineThemes().map { it.themeKey() }
        ScreensaverSource.MOVIES -> listOf(ScreensaverTheme.APP.themeKey())
        ScreensaverSource.PERSONAL -> buildList {
            add("screensaver_folder")
            // The remove entry is focusable only while a folder URI is set, and it comes right
            // after the folder entry.
            if (folderUri.value != null) add("screensaver_folder_remove")
        }
        ScreensaverSource.LIVE -> listOf("screensaver_live_choose")
    }

    val ids = buildList {
        add("screensaver_enabled_toggle")
        add("screensaver_timeout")
        add("screensaver_source")
        // Entries specific to the source sit between the source picker and the shared option ids.
        addAll(sourceRow)
        addAll(getOptionIds())
        if (showSystem) add("screensaver_system_open")
        add("screensaver_start_now")
    }

    TVFocusManager.getInstance().setFocusChain(areaId, ids)
}
