/*
 * Rescans installed apps, adds their details on the IO dispatcher, and merges them with the stored
 * rows by package name. Known apps keep their stored usage, hidden flag and order, while new ones
 * get increasing order indices. The stored table is then replaced with the merged list, which is
 * also returned.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.loadApps
import kotlinx.coroutines.withContext

internal suspend fun AppsViewModel.scanAndSaveApps(): List<AppInfo> {
    val scannedApps = loadApps(getApplication<android.app.Application>())
    val existingApps = appDbHelper.getAllApps()
    val existingMap = existingApps.associateBy { it.packageName }
    val appsWithDetails = withContext(AppDispatchers.IO) {
        enrichAppsWithDetails(scannedApps)
    }
    // Stored orders 0, 3 and null give a base of 4, and an empty table gives 0.
    val nextOrderBase = existingApps.maxOfOrNull { it.orderIndex ?: 0 }?.plus(1) ?: 0
    var nextOrder = nextOrderBase
    val finalApps = appsWithDetails.map { app ->
        val existing = existingMap[app.packageName]
        if (existing != null) {
            app.copy(
                lastUsed = existing.lastUsed,
                usageCount = existing.usageCount,
                isHidden = existing.isHidden,
                orderIndex = existing.orderIndex,
            )
        } else {
            // New apps are appended after the highest known order
            app.copy(
                orderIndex = nextOrder++,
            )
        }
    }

    // This full replace drops any stored app that is absent from the new scan.
    appDbHelper.deleteAllApps()
    appDbHelper.insertApps(finalApps)
    return finalApps
}
