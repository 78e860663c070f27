/*
 * Builds a package-name-to-order map from the stored apps, treating a missing order as 0.
 */
package com.talvinex.hegemonlauncher.viewmodel

internal suspend fun AppsViewModel.refreshOrderMap(): Map<String, Int> =
    appDbHelper.getAllApps().associate { it.packageName to (it.orderIndex ?: 0) }
