/*
 * Adds one installed package to the launcher's app database. It asks the package manager for a
 * leanback launcher activity, falls back to a regular launcher activity, and returns without
 * writing a row when neither exists. The first matching activity supplies the icons that the icon
 * manager saves. Package and application info supply the name, flags and times, and any stored
 * user preferences carry over usage, hidden state and order.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.talvinex.hegemonlauncher.model.AppCategory
import com.talvinex.hegemonlauncher.model.AppInfo

internal class AppsViewModelAppAdder(private val viewModel: AppsViewModel, private val packageName: String) {
    suspend fun add() {
        // Any exception in these steps ends add() silently, so the caller sees no error.
        try {
            val pm = this.viewModel.getApplication<Application>().getPackageManager()
            val activityIntent = Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                this.setPackage(this@AppsViewModelAppAdder.packageName)
            }
            var activities = pm.queryIntentActivities(activityIntent, 0)
            // This is recorded before the fallback query, so hasLeanbackSupport is true only for
            // packages that have a leanback activity.
            val isTv = activities.isNotEmpty()

            // Fall back to the regular launcher category when no leanback activity exists
            if (activities.isEmpty()) {
                val launchIntent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_LAUNCHER)
                    this.setPackage(this@AppsViewModelAppAdder.packageName)
                }
                activities = pm.queryIntentActivities(launchIntent, 0)
            }

            if (activities.isEmpty()) {
                return
            }

            // When several activities match, only the first one's icons are saved.
            val resolveInfo = activities[0]
            val paths = this.viewModel.iconManager.saveAppIcons(resolveInfo, this.packageName)

            val appInfo = pm.getApplicationInfo(this.packageName, 0)
            val name = pm.getApplicationLabel(appInfo).toString()

            val prefs = this.viewModel.appDbHelper.getUserPrefs(this.packageName)
            // Package info is optional: if it can't be read, the install and update times become
            // 0.
            val packageInfo = try {
                pm.getPackageInfo(this.packageName, 0)
            } catch (e: Exception) {
                null
            }

            // Without stored prefs, the app goes after the existing rows: if count() returns 5,
            // orderIndex becomes 6.
            val newApp = AppInfo(
                packageName = this.packageName,
                name = name,
                iconPath = paths.iconPath,
                bannerPath = paths.bannerPath,
                logoPath = paths.logoPath,
                adaptiveIconPath = paths.adaptiveIconPath,
                category = AppCategory.forPackage(this.packageName),
                isSystemApp = (appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0,
                isUpdatedSystemApp = (appInfo.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0,
                targetSdkVersion = appInfo.targetSdkVersion,
                installTime = packageInfo?.firstInstallTime ?: 0L,
                lastUpdateTime = packageInfo?.lastUpdateTime ?: 0L,
                lastUsed = prefs?.lastUsed ?: 0L,
                usageCount = prefs?.usageCount ?: 0,
                isLaunchable = activities.isNotEmpty(),
                isEnabled = appInfo.enabled,
                isHidden = prefs?.isHidden ?: false,
                lastScanned = System.currentTimeMillis(),
                hasLeanbackSupport = isTv,
                orderIndex = prefs?.orderIndex ?: (this.viewModel.appDbHelper.count() + 1)
            )

            this.viewModel.appDbHelper.insertApp(newApp)
        } catch (e: Exception) {
        }
    }
}
