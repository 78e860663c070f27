/*
 * Rebuilds icon and banner images for the given apps and returns only those whose new record was
 * written. For each app, a resolved activity has its icons saved through iconManager, the paths
 * are upserted into appDbHelper, and only then are images loaded with the styles picked for that
 * package. When loadGeneration no longer equals the given generation, the loop stops early and
 * returns what it has recovered so far. Failures for a single app are logged and that app is
 * skipped.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.talvinex.hegemonlauncher.iconstyle.IconKind
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.IconPaths
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 对 bannerPath 为空的应用，从 PackageManager 重新解析 LEANBACK_LAUNCHER（退回 LAUNCHER）取回真实横幅并落盘。
 */
internal suspend fun AppsViewModel.recoverMissingBanners(
    missingApps: List<AppInfo>,
    generation: Int,
): List<AppInfo> {
    val pm = getApplication<Application>().packageManager
    val recoveredApps = mutableListOf<AppInfo>()
    for (app in missingApps) {
        // A changed generation means another load has begun, so the partial list is returned.
        if (loadGeneration.get() != generation) {
            AppLogger.d(TAG, "加载代次已变化，停止恢复横幅")
            return recoveredApps
        }
        // Throws if the coroutine was cancelled; the catch below rethrows this instead of logging
        // it.
        currentCoroutineContext().ensureActive()
        try {
            val resolveInfo = findLauncherActivity(pm, app.packageName, Intent.CATEGORY_LEANBACK_LAUNCHER)
                ?: findLauncherActivity(pm, app.packageName, Intent.CATEGORY_LAUNCHER)

            if (resolveInfo != null) {
                val iconPaths = try {
                    iconManager.saveAppIcons(resolveInfo, app.packageName)
                } catch (e: Exception) {
                    AppLogger.w(TAG, "加载应用图标失败: ${app.packageName}, ${e.message}")
                    // Empty paths make the copy below keep the app's existing icon and banner
                    // paths.
                    IconPaths(null, null)
                }
                val recovered = app.copy(
                    iconPath = iconPaths.iconPath ?: app.iconPath,
                    bannerPath = iconPaths.bannerPath ?: app.bannerPath,
                    lastUpdateTime = System.currentTimeMillis()
                )
                // Images are loaded and the app is returned only when this write succeeds;
                // otherwise the app is left out of the result.
                if (appDbHelper.upsertApp(recovered.packageName, recovered.iconPath, recovered.bannerPath)) {
                    // The recorded package version time is preferred, falling back to the fresh
                    // timestamp set just above.
                    val updateTime = packageVersions[recovered.packageName] ?: recovered.lastUpdateTime
                    val iconStyleId = styleSelection.resolveStyle(recovered.packageName, IconKind.ICON)
                    val bannerStyleId = styleSelection.resolveStyle(recovered.packageName, IconKind.BANNER)
                    val images = iconManager.loadAppIcons(
                        recovered.packageName,
                        recovered.iconPath,
                        recovered.bannerPath,
                        updateTime,
                        iconStyleId,
                        bannerStyleId
                    )
                    recoveredApps.add(
                        recovered.copy(
                            icon = images.icon ?: recovered.icon,
                            banner = images.banner ?: app.banner
                        )
                    )
                } else {
                    AppLogger.d(TAG, "写入应用记录失败")
                }
            } else {
                AppLogger.d(TAG, "未找到启动项")
            }
        } catch (e: CancellationException) {
            // Cancellation must propagate, because the Exception catch below would otherwise
            // swallow it.
            throw e
        } catch (e: Exception) {
            AppLogger.w(TAG, "恢复横幅失败: ${app.packageName}, ${e.message}")
        }
    }
    return recoveredApps
}

private fun findLauncherActivity(
    pm: PackageManager,
    packageName: String,
    category: String
): ResolveInfo? {
    val intent = Intent(Intent.ACTION_MAIN).apply {
        addCategory(category)
        setPackage(packageName)
    }
    // Takes the first matching activity, or null when the package has none in this category.
    return pm.queryIntentActivities(intent, 0).firstOrNull()
}
