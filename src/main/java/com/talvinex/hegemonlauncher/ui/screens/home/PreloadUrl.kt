/*
 * Preloads one image at high priority through the preloader's blocking call; preloadAllImages runs
 * it once per URL.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority

internal suspend fun preloadUrl(preloader: ImagePreloader, url: String) {
    preloader.preloadImageBlocking(url, priority = PreloadPriority.HIGH)
}
