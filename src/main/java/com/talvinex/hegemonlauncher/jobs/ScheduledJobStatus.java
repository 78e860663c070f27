/*
 * Lists five statuses for a scheduled job: PENDING and ACTIVE, plus EXECUTED, CANCELLED and
 * EXPIRED.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScheduledJobStatus {
    PENDING,
    ACTIVE,
    EXECUTED,
    CANCELLED,
    EXPIRED;

    private static final EnumEntries<ScheduledJobStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
