/*
 * Lists eight status values: JobState's cases with QUEUED in place of PENDING, plus NOT_FOUND and
 * UNKNOWN.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobStatus {
    QUEUED,
    RUNNING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED,
    NOT_FOUND,
    UNKNOWN;

    private static final EnumEntries<JobStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
