package com.talvinex.hegemonlauncher.imagepreloader

import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

/**
 * Preloads a list of image URLs with the specified priority
 */
suspend fun preloadUrlsWindow(
    urls: List<String>,
    viewModel: ContentRowViewModel?,
    priority: PreloadPriority
) {
    try {
        // viewModel only selects this route. The call itself does not receive it.
        if (viewModel != null) {
            viewModel.preloadImageUrls(urls, priority)
        } else if (ImagePreloader.isInitialized()) {
            // With neither route available, nothing is preloaded.
            ImagePreloader.requireInstance().preloadImages(urls, priority)
        }
    } catch (e: Exception) {
        // Preloading is best-effort; failures are ignored
    }
}
