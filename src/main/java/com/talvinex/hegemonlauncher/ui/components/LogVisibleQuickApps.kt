/*
 * Writes the quick-app count and the names of up to the first ten apps, with their positions, to
 * the debug log.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Log quick apps order for debugging focus issues
 */
internal fun logVisibleQuickApps(visibleQuickApps: List<AppInfo>) {
    AppLogger.d("QuickApps", "Visible quick apps: ${visibleQuickApps.size}")
    // Capped at ten lines per call.
    visibleQuickApps.take(10).forEachIndexed { index, app ->
        AppLogger.d("QuickApps", "  [$index] ${app.name}")
    }
}
