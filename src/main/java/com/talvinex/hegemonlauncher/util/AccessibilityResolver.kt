package com.talvinex.hegemonlauncher.util

/**
 * Resolves the device's accessibility settings screen.
 */
object AccessibilityResolver {

    private const val PREFS = "hegemon_prefs"
    private const val PREF_ACCESSIBILITY_COMPONENT = "accessibility_component"

    /** Framework stub packages, which are not a real settings app. */
    private val STUB_PACKAGES = setOf("com.google.android.tv.frameworkpackagestubs")

    /** Known OEM / SoC settings packages. */
    private val knownSettingsPkgs = listOf(
        "org.droidtv.settings", "org.droidtv.tvsettings",            // TPV / Philips
        "com.tpv.settings", "com.tpv.droidtv.settings", "com.tpv.tvsettings",
        "com.google.android.tv.settings", "com.android.tv.settings", "com.android.settings",
        "com.sony.dtv.settings",                                     // Sony
        "com.tcl.tvsettings", "com.tcl.android.settings",            // TCL
        "com.hisense.settings.tv", "com.hisense.settings",           // Hisense
        "com.mi.android.tv.settings",                                // Xiaomi
        "com.realtek.tv.settings",                                   // Realtek
    )

    /** Score a component for "this is the Settings-activity for accessibility". */
    internal fun scoreComponent(name: String): Int {
        // Lowercased, so matching ignores case.
        val s = name.lowercase()
        var score = 0
        // Each term counts once, however often it appears, so scores range from -3 to 7. For
        // example, "accessibility.AccessibilitySettingsActivity" scores 6,
        // "accessibility.CaptionSettingsActivity" scores 4, and an empty name scores 0.
        if ("accessibility" in s) score += 4
        if ("settings" in s) score += 2
        if ("service" in s) score += 1
        // Captions / subtitle activities are not the Settings list — penalize.
        if ("caption" in s) score -= 2
        if ("subtitle" in s) score -= 1
        return score
    }
}
