/*
 * Records one launch of a package. It first persists the launch on the IO dispatcher, then raises
 * the usage count and last-used time in both the memory cache and the exposed app list.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.withContext

internal suspend fun AppsViewModel.recordAppUsage(packageName: String) {
    withContext(AppDispatchers.IO) {
        appDbHelper.recordUsage(packageName)
    }
    val now = System.currentTimeMillis()
    // A null cache stays null and is not created here.
    memoryCache = memoryCache?.let { applyUsageToList(packageName, now, it) }
    var newApps = applyUsageToList(packageName, now, _apps.value)
    // Only the usage sort depends on the count, so any other sort keeps the current order.
    if (_sortType.value == "usage") newApps = sortApps(newApps)
    _apps.value = newApps
    val updated = _apps.value.find { it.packageName == packageName }
    AppLogger.d(TAG, "$packageName usageCount=${updated?.usageCount}")
}

private fun applyUsageToList(packageName: String, now: Long, list: List<AppInfo>): List<AppInfo> {
    return list.map {
        if (it.packageName == packageName) {
            it.copy(lastUsed = now, usageCount = it.usageCount + 1)
        } else it
    }
}
