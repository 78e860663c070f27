/*
 * Suspends while the spotlight view model preloads its spotlight data.
 */
package com.talvinex.hegemonlauncher.ui

suspend fun MainActivity.loadSpotlightWrapperAsync() {
    spotlightViewModel.preloadSpotlightData()
}
