/*
 * Enumerates four alert levels from INFO to CRITICAL; the declaration order fixes each ordinal, so
 * compareTo ranks CRITICAL above INFO.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AlertSeverity {
    INFO,
    WARNING,
    ERROR,
    CRITICAL;

    private static final EnumEntries<AlertSeverity> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
