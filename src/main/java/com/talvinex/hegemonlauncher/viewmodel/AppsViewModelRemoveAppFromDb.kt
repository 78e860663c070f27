/*
 * Deletes a package's stored row and swallows any exception, so callers see no deletion errors.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun AppsViewModel.removeAppFromDb(packageName: String) {
    try {
        appDbHelper.deleteApp(packageName)
    } catch (e: Exception) {
        // Deletion failures are ignored
    }
}
