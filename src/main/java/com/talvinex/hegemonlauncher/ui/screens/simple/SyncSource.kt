package com.talvinex.hegemonlauncher.ui.screens.simple

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

/** Fills the source once; a failure is logged and otherwise ignored. */
internal suspend fun syncSource(source: WallpaperSource) {
    // Catching here keeps a failed fill from cancelling the loop's scope.
    try {
        source.sync()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.w("LauncherWallpaper", "Wallpaper sync failed: ${e.message}")
    }
}
