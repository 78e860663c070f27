/*
 * Forwards forceGenerate unchanged to performSpotlightLoad.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun SpotlightViewModel.loadSpotlightWithGenerator(forceGenerate: Boolean) {
    performSpotlightLoad(forceGenerate)
}
