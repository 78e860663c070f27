/*
 * Lists three trend values, IMPROVING, STABLE and DEGRADING, whose ordinals follow declaration
 * order.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PerformanceTrend {
    IMPROVING,
    STABLE,
    DEGRADING;

    private static final EnumEntries<PerformanceTrend> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
