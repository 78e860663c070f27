package com.talvinex.hegemonlauncher.ui.screens.simple

import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.ui.PlayerView
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageDao
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Turning on takes effect at once; turning off waits 400 ms before clearing held.
 */
private suspend fun updateHeld(screensaverOn: State<Boolean>, held: MutableState<Boolean?>) {
    if (screensaverOn.value) { held.value = true; return }
    delay(400)
    held.value = false
}

private suspend fun updateBackdrop(
    backdrop: MutableState<Bitmap?>?, playerView: MutableState<PlayerView?>,
    wanted: Boolean, sizeKey: Long, blurRadius: Int,
) {
    if (backdrop == null) return
    val pv = playerView.value
    // sizeKey packs the width into the high 32 bits and the height into the low 32 bits.
    val w = (sizeKey shr 32).toInt(); val h = (sizeKey and 0xFFFFFFFFL).toInt()
    // Only an unwanted backdrop is cleared; a missing player or zero size keeps the last bitmap.
    if (!wanted || pv == null || w <= 0 || h <= 0) {
        if (!wanted) backdrop.value = null
        return
    }
    // Resamples every 3 s until the coroutine is cancelled, 320 px wide with height kept to
    // aspect: 1920x1080 gives 320x180.
    while (true) {
        (pv.videoSurfaceView as? TextureView)?.takeIf { it.isAvailable }?.let { tv ->
            val sw = 320; val bmp = tv.getBitmap(sw, (h.toFloat() * sw / w).toInt().coerceAtLeast(1))
            if (bmp != null) backdrop.value = withContext(Dispatchers.Default) { prepareBackdrop(bmp, sizeKey, blurRadius) }
        }
        delay(3000)
    }
}

private fun deviantArtCandidates(store: DeviantArtWallpaperStore, selectedDeviationId: String): List<Candidate> {
    var entries: List<DaStored> = store.listEntries()
    // A selected id narrows the list only if it is stored; otherwise every entry is offered.
    if (!selectedDeviationId.isBlank() && entries.any { it.id == selectedDeviationId }) {
        entries = entries.filter { it.id == selectedDeviationId }
    }
    return entries.map { sd ->
        val title = sd.title.takeUnless { it.isBlank() }
        // Caption reads "title · © author · DeviantArt"; a blank title is dropped.
        Candidate(sd.id, store.getEntryFile(sd), listOfNotNull(title, "© ${sd.author}", "DeviantArt").joinToString(" · ")) {}
    }
}

private suspend fun refreshDeviantArt(app: Context) {
    DeviantArtGraph.provideWallpaperSync(app).refresh(8)
}

private suspend fun markShown(dao: ScreensaverImageDao, image: ScreensaverImageEntity) {
    dao.markShown(image.id, System.currentTimeMillis())
}
