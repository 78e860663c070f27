/*
 * Suspends, feeding each stored animation-type value into the spotlight settings until the flow
 * ends.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun SpotlightViewModel.collectSpotlightAnimationType() {
    settingsDataStore.spotlightAnimationType.collect(AnimationTypeCollector(this@collectSpotlightAnimationType))
}
