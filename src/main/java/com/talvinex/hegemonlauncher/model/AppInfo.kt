package com.talvinex.hegemonlauncher.model

import android.graphics.drawable.Drawable

/**
 * Represents an Android app
 */
data class AppInfo(
    // Basic Info
    val packageName: String,
    val name: String,
    val className: String? = null,  // The launcher activity class name

    // Version Info
    val versionName: String? = null,
    val versionCode: Int = 0,

    // Display Info
    val icon: Drawable? = null,
    val banner: Drawable? = null,
    val logo: Drawable? = null,
    val adaptiveIcon: Drawable? = null,

    // Cached Icon Paths (for persistence)
    val iconPath: String? = null,
    val bannerPath: String? = null,
    val logoPath: String? = null,
    val adaptiveIconPath: String? = null,

    // Categories
    val category: AppCategory = AppCategory.OTHER,

    // System Info
    val isSystemApp: Boolean = false,
    val isUpdatedSystemApp: Boolean = false,

    // Technical Specs
    val targetSdkVersion: Int = 0,
    val minSdkVersion: Int = 0,

    // Installation Info
    val installTime: Long = 0L,
    val lastUpdateTime: Long = 0L,
    val installSource: String? = null,
    val apkSize: Long = 0L,
    val dataDir: String? = null,

    // Usage Stats
    val lastUsed: Long = 0L,
    val usageCount: Int = 0,

    // Flags & State
    val isLaunchable: Boolean = true,
    val hasLeanbackSupport: Boolean = false,
    val isEnabled: Boolean = true,
    var isHidden: Boolean = false,

    // Metadata
    val description: String? = null,
    val developer: String? = null,
    val permissions: List<String> = emptyList(),
    val isDebuggable: Boolean = false,

    // Cache Management
    val lastScanned: Long = System.currentTimeMillis(),
    val isValid: Boolean = true,
    val needsUpdate: Boolean = false,

    // For reordering
    var orderIndex: Int? = null
)
