/*
 * Publishes an icon-loading result to _apps, merged with the current icons, only while its
 * generation is current.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.AppInfo

internal fun AppsViewModel.publishIconResult(generation: Int, result: List<AppInfo>) {
    // 防止图标异步回调覆盖新加载的列表
    if (loadGeneration.get() == generation) {
        val merged = mergeIconsFromCache(result, _apps.value)
        _apps.value = merged
    }
}
