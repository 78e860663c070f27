/*
 * Loads icons and banners in batches of 12, runs each batch's loads in parallel, and publishes the
 * partly filled list on the main thread after every batch. A newer load generation stops the loop
 * early and returns the list as filled so far.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.iconstyle.IconKind
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

/**
 * 为应用列表加载图标
 * 每12个应用立即返回更新一次
 */
internal suspend fun AppsViewModel.loadIconsForApps(
    apps: List<AppInfo>,
    generation: Int
): List<AppInfo> {
    // Keeps the same indices as apps, so item j of batch i lands at i*12+j, e.g. batch 2, item 3
    // goes to index 27.
    val result = apps.toMutableList()

    apps.chunked(12).forEachIndexed { batchIndex, batch ->
        if (loadGeneration.get() != generation) {
            AppLogger.d(TAG, "加载已被新请求中断")
            return result.toList()
        }
        currentCoroutineContext().ensureActive()

        val loadedBatch = coroutineScope {
            batch.map { app ->
                async {
                    try {
                        // The cache version falls back to the app's lastUpdateTime when
                        // packageVersions has no entry for the package.
                        val icons = iconManager.loadAppIcons(
                            packageName = app.packageName,
                            iconPath = app.iconPath,
                            bannerPath = app.bannerPath,
                            cacheVersion = packageVersions[app.packageName] ?: app.lastUpdateTime,
                            iconStyleId = styleSelection.resolveStyle(app.packageName, IconKind.ICON),
                            bannerStyleId = styleSelection.resolveStyle(app.packageName, IconKind.BANNER)
                        )
                        app.copy(
                            icon = icons.icon ?: app.icon,
                            banner = icons.banner ?: app.banner
                        )
                    } catch (e: CancellationException) {
                        // Rethrown so that cancellation propagates instead of being caught by the
                        // generic Exception handler below.
                        throw e
                    } catch (e: Exception) {
                        AppLogger.e(TAG, "加载图标失败: ${app.packageName}: ${e.message}")
                        // A failed load keeps the app's previous entry, so one bad package does
                        // not fail the whole batch.
                        app
                    }
                }
            }.awaitAll()
        }

        // 按原索引写回结果列表
        loadedBatch.forEachIndexed { index, loadedApp ->
            result[batchIndex * 12 + index] = loadedApp
        }

        // 主线程发布部分更新到 UI
        withContext(AppDispatchers.Main) {
            publishPartialIcons(generation, result)
        }
    }

    return result.toList()
}
