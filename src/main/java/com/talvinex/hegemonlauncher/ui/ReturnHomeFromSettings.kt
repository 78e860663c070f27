package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState
import kotlinx.coroutines.delay

/**
 * Return to the home screen from settings.
 * Waits 300ms before hiding the settings drawer, pops the settings fragment if it
 * is the current destination, then bumps the simple-launcher refocus tick.
 */
suspend fun MainActivity.returnHomeFromSettings() {
    delay(300)
    HomeScreenCompositionCache.getOrCreate().showSettingsDrawer.value = false
    // Checks the lateinit navController first, since reading it before assignment would throw.
    if (hasNavController) {
        // Pops only when settings is on top, so another screen is never popped.
        if (navController.currentDestination?.id == R.id.settingsFragment) {
            navController.popBackStack()
        }
    }
    SimpleLauncherState.bumpRefocusTick()
}
