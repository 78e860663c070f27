/*
 * Gives each of four priority levels a numeric weight from 4 down to 1.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobPriority {
    CRITICAL(4),
    HIGH(3),
    MEDIUM(2),
    LOW(1);

    private static final EnumEntries<JobPriority> $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Runs opposite to ordinal order: CRITICAL has ordinal 0 but value 4, so rank priorities by
     * getValue, not compareTo.
     */
    private final int value;

    JobPriority(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
