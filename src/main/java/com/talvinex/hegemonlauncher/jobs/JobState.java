/*
 * Lists six job states in a fixed declaration order; unlike JobStatus, it has no QUEUED, NOT_FOUND
 * or UNKNOWN entries.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobState {
    PENDING,
    RUNNING,
    PAUSED,
    CANCELLED,
    COMPLETED,
    FAILED;

    private static final EnumEntries<JobState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
