/*
 * Brings the app database in line with the launcher activities that the system reports, at most
 * once per reconcileMinIntervalMs unless forced. New packages are added at once. A missing package
 * is removed only if it was already missing in the previous comparison, so a single transient miss
 * does not drop it. The apps are reloaded only when something changed.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

suspend fun AppsViewModel.reconcileWithSystemIfDue(force: Boolean) {
    val now = System.currentTimeMillis()
    if (!force && now - lastReconcileTime < reconcileMinIntervalMs) return
    lastReconcileTime = now

    val changed = withContext(AppDispatchers.IO) {
        val pm = getApplication<Application>().packageManager
        val systemSet = hashSetOf<String>()
        for (category in listOf(Intent.CATEGORY_LEANBACK_LAUNCHER, Intent.CATEGORY_LAUNCHER)) {
            try {
                val intent = Intent(Intent.ACTION_MAIN).apply { addCategory(category) }
                for (ri in pm.queryIntentActivities(intent, 0)) {
                    systemSet += ri.activityInfo.packageName
                }
            } catch (e: Exception) {
            }
        }
        // An empty query result is treated as a failed lookup, so nothing is pruned or removed.
        if (systemSet.isEmpty()) { return@withContext false }

        appDbHelper.pruneStale(now - invalidRetentionMs)

        val dbSet = appDbHelper.getAllApps().map { it.packageName }.toSet()
        val added   = systemSet - dbSet
        val removed = dbSet - systemSet

        val staleIds = removed.filter { pkg -> pkg in staleCandidates }.toSet()
        staleCandidates = removed

        if (added.isEmpty() && staleIds.isEmpty()) { return@withContext false }

        for (pkg in added) addAppToDb(pkg)
        for (pkg in staleIds) removeAppFromDb(pkg)
        true
    }
    if (changed) invalidateAndReload()
}
