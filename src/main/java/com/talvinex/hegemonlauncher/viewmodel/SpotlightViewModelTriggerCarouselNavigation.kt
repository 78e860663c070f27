/*
 * Publishes a carousel navigation command, logs it, and clears it after 500 ms; cancellation also
 * clears it.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

import com.talvinex.hegemonlauncher.util.AppLogger

/** Trigger carousel navigation in the given direction. */
suspend fun SpotlightViewModel.triggerCarouselNavigation(direction: String) {
    try {
        // The timestamp makes two presses in one direction differ, e.g. "left:1000" then
        // "left:1400".
        _carouselNavigationTrigger.value = "$direction:${System.currentTimeMillis()}"
        AppLogger.d("SpotlightViewModel", "triggerCarouselNavigation: $direction")
        // Clear the trigger again after 500 ms
        delay(500L)
        _carouselNavigationTrigger.value = null
    } catch (e: CancellationException) {
        // Reset so a cancelled wait leaves no stale trigger; rethrowing keeps cancellation
        // working.
        _carouselNavigationTrigger.value = null
        throw e
    } catch (e: Exception) {
        AppLogger.e("SpotlightViewModel", "triggerCarouselNavigation failed: ${e.message}")
    }
}
