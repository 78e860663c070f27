/*
 * Persists a package's hidden flag on the IO dispatcher, then mirrors the change into the
 * in-memory app list.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppsViewModel.setAppHidden(packageName: String, hidden: Boolean) {
    try {
        withContext(AppDispatchers.IO) {
            appDbHelper.updateAppHidden(packageName, hidden)
        }
        // Runs only after the database write succeeds, because an exception from the write skips
        // this update.
        _apps.value = _apps.value.map {
            if (it.packageName == packageName) {
                it.copy(isHidden = hidden)
            } else {
                it
            }
        }
    } catch (e: Exception) {
        // Failures leave the current list unchanged
    }
}
