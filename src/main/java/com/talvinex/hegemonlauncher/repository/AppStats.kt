package com.talvinex.hegemonlauncher.repository

import com.talvinex.hegemonlauncher.model.AppCategory
import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * App statistics
 */
data class AppStats(
    val totalApps: Int,
    val userApps: Int,
    val tvApps: Int,
    val categoryCounts: Map<AppCategory, Int>,
    val lastScanTime: Long,
    val mostUsedApp: AppInfo?,
    val recentlyInstalledCount: Int
)
