/*
 * Lists five ways a job can be scheduled: after a delay, at a set time, recurring, on a condition,
 * or in a batch.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScheduleType {
    DELAYED,
    AT_TIME,
    RECURRING,
    CONDITIONAL,
    BATCH;

    private static final EnumEntries<ScheduleType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
