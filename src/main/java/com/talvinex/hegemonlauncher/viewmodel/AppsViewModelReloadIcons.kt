/*
 * Reloads icons for the current app list under the current load generation, and does nothing when
 * the list is empty.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun AppsViewModel.reloadIconsForStyle() {
    val current = _apps.value
    if (current.isEmpty()) return
    val gen = loadGeneration.get()
    loadIconsForApps(current, gen)
}
