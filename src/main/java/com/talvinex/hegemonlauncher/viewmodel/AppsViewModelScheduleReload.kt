/*
 * Waits the package-event debounce delay, then calls invalidateAndReload.
 */
package com.talvinex.hegemonlauncher.viewmodel

import kotlinx.coroutines.delay

internal suspend fun AppsViewModel.scheduleReload() {
    delay(packageEventDebounceMs)
    invalidateAndReload()
}
