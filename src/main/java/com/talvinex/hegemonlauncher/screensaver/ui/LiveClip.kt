package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLiveStored
import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtGraph
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the live clip only while Live is active; otherwise the value is null.
 */
suspend fun ProduceStateScope<Pair<File, DaLiveStored?>?>.loadLiveClip(
    isLive: Boolean,
    context: Context,
) {
    // When Live is off, the value is reset to null, so an earlier clip is not kept showing.
    value = if (isLive) withContext(Dispatchers.IO) { DeviantArtGraph.createLiveStore(context).load() } else null
}
