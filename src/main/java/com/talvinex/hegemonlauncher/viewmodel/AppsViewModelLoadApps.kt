/*
 * Loads the app list, reusing a fresh memory cache unless a refresh is forced, else reading the
 * database, or scanning the system when the database returns nothing. Text is published before
 * icons, then replaced after icon loading, and a generation check gates later writes so that a
 * newer load wins.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.withContext

internal suspend fun AppsViewModel.loadApps(
    forceRefresh: Boolean,
    generation: Int
) {
    try {
        _isLoading.value = true
        _error.value = null
        val now = System.currentTimeMillis()

        // 1. 命中有效内存缓存 → 快速路径
        val cache = memoryCache
        // For example, with memoryCacheValidityMs of 60000, a cache stamped 30000 ms ago is
        // reused, while forceRefresh skips the cache at any age.
        if (!forceRefresh && cache != null &&
            now - lastCacheTime < memoryCacheValidityMs
        ) {
            _apps.value = sortApps(cache)
            // The early return still runs finally, which clears the loading flag when this
            // generation is current.
            return
        }

        // 2. 从数据库加载
        val dbApps = withContext(AppDispatchers.IO) { appDbHelper.getAllApps() }

        if (dbApps.isNotEmpty()) {
            val preFinalApps = when (_sortType.value) {
                "custom" -> applyCustomOrder(dbApps)
                "alpha" -> dbApps.sortedBy { it.name }
                "usage" -> dbApps.sortedByDescending { it.usageCount }
                else -> dbApps
            }
            refreshPackageVersions(preFinalApps)

            // 先显示文本，合并已有的图标
            _apps.value = mergeIconsFromCache(preFinalApps, _apps.value)

            // 异步加载图标
            var withIcons = loadIconsForApps(preFinalApps, generation)

            // 重新加载仍缺少图标的应用，并按键替换
            val missingIcons = withIcons.filter {
                // Nothing records icons known to be missing here, so every app without one is retried.
                it.icon == null
            }
            if (missingIcons.isNotEmpty()) {
                val reloaded = recoverMissingBanners(missingIcons, generation)
                if (reloaded.isNotEmpty()) {
                    val reloadedByKey = reloaded.associateBy { it.packageName }
                    // Reloaded entries replace the originals by package name, and apps that were
                    // not reloaded keep their entry and position.
                    withIcons = withIcons.map { reloadedByKey[it.packageName] ?: it }
                }
            }

            // If a newer load has bumped loadGeneration, this stale result is dropped.
            if (loadGeneration.get() == generation) {
                memoryCache = withIcons
                lastCacheTime = now
                _apps.value = withIcons
            }
            return
        }

        // 3. 数据库为空 → 从系统全量扫描
        val systemApps = withContext(AppDispatchers.IO) { scanAndSaveApps() }
        _apps.value = sortApps(systemApps)
        refreshPackageVersions(systemApps)

        // 异步加载图标
        val withIcons = loadIconsForApps(systemApps, generation)
        val sorted = sortApps(withIcons)
        if (loadGeneration.get() == generation) {
            memoryCache = sorted
            lastCacheTime = now
            _apps.value = sorted
        }
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Cancellation is rethrown so that the coroutine ends rather than being reported as an
        // error.
        throw e
    } catch (e: Exception) {
        _error.value = e.message
    } finally {
        if (loadGeneration.get() == generation) {
            _isLoading.value = false
        }
    }
}
