/*
 * Lists six alert categories: queue size, success rate, long-running jobs, memory, CPU and
 * scheduler overload.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AlertType {
    QUEUE_SIZE,
    SUCCESS_RATE,
    LONG_RUNNING_JOBS,
    MEMORY_USAGE,
    CPU_USAGE,
    SCHEDULER_OVERLOAD;

    private static final EnumEntries<AlertType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
