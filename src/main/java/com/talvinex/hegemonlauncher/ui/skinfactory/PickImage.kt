/*
 * Downloads one image wallpaper, selects it as the launcher wallpaper on success, and reports the
 * outcome through the shared busy and message states.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaWallpaper
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph

/** Download a selected image wallpaper and select it. */
private suspend fun pickImage(
    app: Context,
    item: DaWallpaper,
    settings: SettingsDataStore,
    okText: String,
    failedText: String,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
) {
    // The message is cleared up front, so no earlier result is still shown while the download
    // runs.
    busy.value = true
    message.value = null
    val ok = DeviantArtGraph.createWallpaperSync(app).downloadOne(item)
    if (ok) settings.setLauncherWallpaper("deviantart", item.id)
    message.value = if (ok) okText else failedText
    busy.value = false
}
