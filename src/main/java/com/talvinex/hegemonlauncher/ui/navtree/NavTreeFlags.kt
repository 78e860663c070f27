package com.talvinex.hegemonlauncher.ui.navtree

/**
 * Per-screen gate for the nav-tree resolver. Enabled via the
 * `debug.hegemon.navtree` system property: a comma-separated list of
 * feature names.
 */
object NavTreeFlags {
    private const val PROP = "debug.hegemon.navtree"

    @JvmStatic
    fun enabled(feature: String): Boolean =
        try {
            // Reflection reaches the platform SystemProperties. Any failure, such as running
            // off-device, leaves every feature disabled.
            val sp = Class.forName("android.os.SystemProperties")
            val raw = sp.getMethod("get", String::class.java, String::class.java)
                .invoke(null, PROP, "") as String
            // Names are trimmed, so "home, tabs" enables "tabs".
            raw.split(',').any { it.trim() == feature }
        } catch (e: Throwable) {
            false
        }
}
