/*
 * Sets landscapeReadyForMorph to true once the viewport's landscape image is in ImagePreloader's
 * cache. It also sets it at once when there is no URL, no morph to animate or no preloader.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import kotlinx.coroutines.delay

private suspend fun waitForLandscapeReady(
    viewportLandscapeUrl: String?,
    morphShouldAnimate: Boolean,
    landscapeReadyForMorph: MutableState<Boolean>
) {
    if (viewportLandscapeUrl == null || !morphShouldAnimate) {
        landscapeReadyForMorph.value = true
        return
    }

    val preloader = try {
        ImagePreloader.requireInstance()
    } catch (_: Throwable) {
        null
    }

    // Nota: aquí s'espera la caché d'ImagePreloader (no d'AsyncImage/Compose).
    if (preloader == null) {
        landscapeReadyForMorph.value = true
        return
    }

    // Si ja està cached, evitem delays adicionals
    if (preloader.isCached(viewportLandscapeUrl)) {
        landscapeReadyForMorph.value = true
        return
    }

    val timeoutMs = 1200L
    val pollMs = 50L
    var waited = 0L

    // Polls every 50 ms for up to 1200 ms, which is 24 checks, and the flag is set to true even if
    // the wait times out.
    while (waited < timeoutMs && !preloader.isCached(viewportLandscapeUrl)) {
        delay(pollMs)
        waited += pollMs
    }

    landscapeReadyForMorph.value = true
}
