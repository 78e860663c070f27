/*
 * Suspends, feeding each stored animate-image value into the spotlight settings until the flow
 * ends.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun SpotlightViewModel.collectSpotlightAnimateImage() {
    settingsDataStore.spotlightAnimateImage.collect(AnimateImageCollector(this@collectSpotlightAnimateImage))
}
