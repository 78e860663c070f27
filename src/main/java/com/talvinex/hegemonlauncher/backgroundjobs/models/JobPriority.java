/*
 * Four priority levels, each carrying a fixed int from 1 to 4.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Job execution priority (lower value = higher priority).
 */
public enum JobPriority {
    CRITICAL(1),
    HIGH(2),
    MEDIUM(3),
    LOW(4);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    JobPriority(int value) {
        this.value = value;
    }

    /**
     * An ascending sort on this value puts CRITICAL (1) first and LOW (4) last.
     */
    public final int getValue() {
        return value;
    }
}
