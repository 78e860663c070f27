/*
 * Holds one app's saved image file paths; null means not written.
 */
package com.talvinex.hegemonlauncher.util

/**
 * saveAppIcons sets the icon and banner paths only after a successful save.
 */
data class IconPaths(
    var iconPath: String? = null,
    var bannerPath: String? = null,
    var logoPath: String? = null,
    var adaptiveIconPath: String? = null
)
