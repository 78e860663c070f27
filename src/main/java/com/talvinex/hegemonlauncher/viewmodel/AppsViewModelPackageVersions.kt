package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo

internal suspend fun AppsViewModel.refreshPackageVersions(apps: List<AppInfo>) {
    val pm = getApplication<android.app.Application>().packageManager
    // The map is sized to the app count, so a full pass never rehashes.
    val versions = HashMap<String, Long>(apps.size)
    for (app in apps) {
        // Falls back to the stored time when the package can no longer be queried
        versions[app.packageName] = try {
            // Flags 0 asks for no extra package details, since only lastUpdateTime is read.
            pm.getPackageInfo(app.packageName, 0).lastUpdateTime
        } catch (e: Exception) {
            app.lastUpdateTime
        }
    }
    packageVersions = versions
}
