/*
 * Downloads a live DeviantArt clip for the screensaver or the launcher wallpaper, raising the busy
 * flag and clearing the message while it runs, then posting the success or failure text.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtLiveStore
import java.io.File

internal suspend fun pickClip(
    target: WallpaperTarget,
    app: Context,
    item: DaLive,
    settings: SettingsDataStore,
    okText: String,
    failedText: String,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
) {
    busy.value = true
    message.value = null
    // The screensaver path uses the graph's own live store and leaves the launcher wallpaper
    // setting untouched.
    val ok = if (target == WallpaperTarget.SCREENSAVER) {
        val live = DeviantArtGraph.createLiveStore(app)
        DeviantArtGraph.createWallpaperSync(app).downloadLive(item, live)
    } else {
        val live = DeviantArtLiveStore(File(File(app.applicationContext.filesDir, "da_wallpapers"), "live"))
        val downloaded = DeviantArtGraph.createWallpaperSync(app).downloadLive(item, live)
        // The setting changes only after a successful download, so a failed fetch keeps the
        // current wallpaper.
        if (downloaded) settings.setLauncherWallpaper("deviantart_live", item.id)
        downloaded
    }
    message.value = if (ok) okText else failedText
    busy.value = false
}
