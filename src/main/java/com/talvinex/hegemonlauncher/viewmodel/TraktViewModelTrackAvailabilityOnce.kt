package com.talvinex.hegemonlauncher.viewmodel

/**
 * Runs the view model's handler for Trakt becoming available.
 */
suspend fun TraktViewModel.trackAvailabilityOnce() {
    // Nothing here limits this to one call; each call runs the handler again.
    onTraktBecameAvailable()
}
