/*
 * Three impact grades ordered LOW, MEDIUM, HIGH. Their ordinals 0 to 2 index the optimizer's
 * switch table.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;



/**
 * 性能影响程度枚举
 */
public enum PerformanceImpact {
    LOW,
    MEDIUM,
    HIGH;

    private static final kotlin.enums.EnumEntries<PerformanceImpact> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
