/*
 * Declares two targets, LAUNCHER and SCREENSAVER, and caches their entries in ENTRIES.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import kotlin.enums.EnumEntriesKt;

public enum WallpaperTarget {
    LAUNCHER,
    SCREENSAVER;

    private static final kotlin.enums.EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    WallpaperTarget() {
    }
}
