/*
 * Moves one app to another app's position while holding moveMutex, renumbers orderIndex, syncs the
 * memory cache and updates the UI state, then persists the order on the IO dispatcher. Only
 * changed positions are saved, unless the previous save failed, in which case the full order is
 * written.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 移动应用到目标位置
 */
internal suspend fun AppsViewModel.moveApp(packageName: String, targetPackageName: String) {
    moveMutex.withLock {
        val currentList = _apps.value.toMutableList()

        val fromIndex = currentList.indexOfFirst { it.packageName == packageName }
        val toIndex = currentList.indexOfFirst { it.packageName == targetPackageName }

        // An unknown package name, or moving an app onto itself, leaves everything unchanged.
        if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) return

        // 调整顺序
        currentList.add(toIndex, currentList.removeAt(fromIndex))

        // 更新 orderIndex 并收集变化
        val changed = mutableListOf<Pair<String, Int>>()
        // For example, moving A onto C in A,B,C,D gives B,C,A,D. B, C and A get new indices and
        // only those three are collected, while D keeps index 3.
        currentList.forEachIndexed { index, app ->
            if (app.orderIndex != index) {
                app.orderIndex = index
                changed.add(app.packageName to index)
            }
        }

        // 同步内存缓存
        val newOrderMap = currentList.mapIndexed { index, app -> app.packageName to index }.toMap()
        memoryCache = memoryCache?.map { app ->
            val newIndex = newOrderMap[app.packageName] ?: return@map app
            if (app.orderIndex != newIndex) app.copy(orderIndex = newIndex) else app
        }

        // UI立即更新
        _apps.value = currentList
        _orderChanged.value = true

        // 保存排序；上次保存失败时写入完整排序
        val toSave = if (orderDirty) currentList.mapIndexed { i, a -> a.packageName to i } else changed
        val success = withContext(AppDispatchers.IO) { appDbHelper.saveAppOrder(toSave) }
        // A later successful save clears the flag again.
        orderDirty = !success

        if (success) {
            AppLogger.d(TAG, "排序已保存 (${toSave.size}/${currentList.size}项更新)")
        } else {
            AppLogger.e(TAG, "排序保存失败，已标记待重试")
        }
    }
}
