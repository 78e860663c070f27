/*
 * Three optimization levels ordered QUALITY, NORMAL, PERFORMANCE. Their ordinals 0 to 2 index the
 * optimizer's switch table.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;



/**
 * 优化级别
 */
public enum OptimizationLevel {
    QUALITY,
    NORMAL,
    PERFORMANCE;

    private static final kotlin.enums.EnumEntries<OptimizationLevel> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
