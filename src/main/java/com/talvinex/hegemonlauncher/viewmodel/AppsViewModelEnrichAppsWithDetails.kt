/*
 * Turns each basic AppInfo into a full AppInfo by asking PackageManager for its package and
 * application info and by saving icons for its leanback launcher activity, or its plain launcher
 * activity when it has no leanback one. Each lookup sits in its own try, so a failed query gives
 * null, an empty IconPaths or false and the app is still built. Any other failure gives a copy of
 * the basic app with cleared flags and zeroed times. Because it uses map, the result has the same
 * size and order as the input.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import com.talvinex.hegemonlauncher.model.AppCategory
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.IconPaths

/**
 * Per-app enrichment pass. For each basic AppInfo we pull the details from
 * PackageManager, save its icons, and bundle everything into a full AppInfo.
 */
internal suspend fun AppsViewModel.enrichAppsWithDetails(basicApps: List<AppInfo>): List<AppInfo> {
    val pm = getApplication<Application>().packageManager
    return basicApps.map { app ->
        try {
            // A null result here gives a null versionName, a versionCode of 0 and install and
            // update times of 0L.
            val packageInfo = try {
                pm.getPackageInfo(app.packageName, 0)
            } catch (_: Exception) { null }

            // A null result makes both system flags false, targetSdkVersion 0 and isEnabled true.
            val applicationInfo = try {
                pm.getApplicationInfo(app.packageName, 0)
            } catch (_: Exception) { null }

            val cachedPaths: IconPaths = try {
                // Prefer the leanback launcher activity, fall back to the regular launcher one
                fun firstResolve(category: String): android.content.pm.ResolveInfo? {
                    val intent = android.content.Intent(Intent.ACTION_MAIN).apply {
                        addCategory(category); setPackage(app.packageName)
                    }
                    return pm.queryIntentActivities(intent, 0).firstOrNull()
                }
                // The plain launcher query runs only when no leanback activity resolves; if
                // neither resolves, a default IconPaths with no saved icons is used.
                val leanbackResolve = firstResolve(Intent.CATEGORY_LEANBACK_LAUNCHER)
                when {
                    leanbackResolve != null ->
                        iconManager.saveAppIcons(leanbackResolve, app.packageName)
                    else -> {
                        val launcherResolve = firstResolve(Intent.CATEGORY_LAUNCHER)
                        if (launcherResolve != null) iconManager.saveAppIcons(launcherResolve, app.packageName)
                        else IconPaths()
                    }
                }
            } catch (e: Exception) {
                // A failed query or icon save still lets the app be built, just without icon
                // paths.
                IconPaths()
            }

            AppInfo(
                name = app.name,
                packageName = app.packageName,
                versionName = packageInfo?.versionName,
                versionCode = if (packageInfo != null) {
                    // longVersionCode exists from API 28 on, and toInt keeps only its low 32 bits;
                    // for example, 0x1_0000_0005 becomes 5.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        packageInfo.longVersionCode.toInt()
                    } else {
                        @Suppress("DEPRECATION")
                        packageInfo.versionCode
                    }
                } else 0,
                iconPath = cachedPaths.iconPath,
                bannerPath = cachedPaths.bannerPath,
                logoPath = cachedPaths.logoPath,
                adaptiveIconPath = cachedPaths.adaptiveIconPath,
                category = AppCategory.categoryOf(app.packageName),
                isSystemApp = applicationInfo != null && (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0,
                isUpdatedSystemApp = applicationInfo != null && (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0,
                targetSdkVersion = applicationInfo?.targetSdkVersion ?: 0,
                installTime = packageInfo?.firstInstallTime ?: 0L,
                lastUpdateTime = packageInfo?.lastUpdateTime ?: 0L,
                hasLeanbackSupport = try {
                    fun firstResolve(category: String): android.content.pm.ResolveInfo? {
                        val intent = android.content.Intent(Intent.ACTION_MAIN).apply {
                            addCategory(category); setPackage(app.packageName)
                        }
                        return pm.queryIntentActivities(intent, 0).firstOrNull()
                    }
                    // This re-runs the leanback query, so the app counts as leanback-capable only
                    // if an ACTION_MAIN activity with that category resolves for the package.
                    firstResolve(Intent.CATEGORY_LEANBACK_LAUNCHER) != null
                } catch (_: Exception) { false },
                isEnabled = applicationInfo?.enabled ?: true,
                lastScanned = System.currentTimeMillis(),
                isValid = true
            )
        } catch (e: Exception) {
            // If we can't get complete details, return basic app with default values
            app.copy(
                isSystemApp = false,
                isUpdatedSystemApp = false,
                hasLeanbackSupport = false,
                lastScanned = System.currentTimeMillis(),
                installTime = 0,
                lastUpdateTime = 0
            )
        }
    }
}
