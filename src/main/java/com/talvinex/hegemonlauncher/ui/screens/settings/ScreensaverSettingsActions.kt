package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.WindowManager
import android.widget.Toast
import com.talvinex.hegemonlauncher.screensaver.ScreensaverController
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverScheduler
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.SkinPalette
import com.talvinex.hegemonlauncher.ui.skinfactory.WallpaperTarget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Arms or disarms the periodic screensaver sync; arming also syncs right away. */
internal fun Context.applyScreensaverEnabled(on: Boolean) {
    ScreensaverScheduler.setPeriodicSync(this, on)
    if (on) ScreensaverScheduler.syncNow(this)
}

/** Starts the loader of [source]: the folder import for PERSONAL (once a folder is set), none for LIVE. */
internal fun Context.syncLoaderForSource(source: ScreensaverSource, folderUri: String?) {
    when (source) {
        ScreensaverSource.PERSONAL -> if (folderUri != null) ScreensaverScheduler.scheduleFolderSync(this, replace = true)
        ScreensaverSource.LIVE -> Unit
        else -> ScreensaverScheduler.syncNow(this)
    }
}

/** Fetches the images of the selected themes again. */
internal fun Context.refreshScreensaverImages() {
    ScreensaverScheduler.syncNow(this)
}

/** Wipes the cached images and their rows; a chosen folder is imported again. */
internal suspend fun Context.deleteScreensaverImages(folderUri: String?) {
    withContext(Dispatchers.IO) {
        ScreensaverGraph.imageFiles(this@deleteScreensaverImages).clear()
        ScreensaverDatabase.getDatabase(this@deleteScreensaverImages).imageDao().deleteAll()
    }
    if (folderUri != null) ScreensaverScheduler.scheduleFolderSync(this, replace = true)
}

/** Opens the system folder picker; without one, [unsupportedText] is shown. */
internal fun Context.openFolderPicker(unsupportedText: String) {
    if (findActivity()?.launchScreensaverFolderPicker() != true) {
        Toast.makeText(this, unsupportedText, Toast.LENGTH_LONG).show()
    }
}

/** Opens the live clip choice of the wallpaper picker for the screensaver. */
internal fun MainActivity.openLiveClipPicker() {
    openWallpaperPicker(WallpaperTarget.SCREENSAVER)
}

/** Opens the system screensaver (daydream) settings, else (none on this device) the general settings. */
internal fun Context.openSystemScreensaverSettings() {
    try {
        startActivity(Intent(Settings.ACTION_DREAM_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: Exception) {
        try {
            startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: Exception) {
        }
    }
}

/**
 * Starts the screensaver at once; focus returns to the current element when it ends. As the idle
 * start, it keeps the screen on while it runs (the screensaver's ending key clears the flag).
 */
internal fun Context.startScreensaverNow() {
    if (ScreensaverController.activate(TVFocusManager.getInstance().getCurrentFocusedId())) {
        (this as? MainActivity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}

// Gradient ends (ARGB) of the screensaver source tiles, shown until a preview image loads.
internal val SkinPalette.aerialStart: Long get() = 0xFF1E5799
internal val SkinPalette.aerialEnd: Long get() = 0xFF7DB9E8
internal val SkinPalette.natureStart: Long get() = 0xFF134E2C
internal val SkinPalette.natureEnd: Long get() = 0xFF71B280
internal val SkinPalette.architectureStart: Long get() = 0xFF373B44
internal val SkinPalette.architectureEnd: Long get() = 0xFF8E9EAB
internal val SkinPalette.artStart: Long get() = 0xFF8E2DE2
internal val SkinPalette.artEnd: Long get() = 0xFFF27121
internal val SkinPalette.spaceStart: Long get() = 0xFF0F0C29
internal val SkinPalette.spaceEnd: Long get() = 0xFF302B63
internal val SkinPalette.appStart: Long get() = 0xFFB31217
internal val SkinPalette.appEnd: Long get() = 0xFFE52D27
internal val SkinPalette.customStart: Long get() = 0xFF232526
internal val SkinPalette.customEnd: Long get() = 0xFF414345
