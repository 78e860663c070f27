/*
 * Six outcomes a job run can report: success, partial success, failure, cancellation, already
 * running, or unable to run.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Result of attempting to run a job.
 */
public enum JobResult {
    SUCCESS,
    FAILURE,
    ALREADY_RUNNING,
    CANNOT_RUN,
    CANCELLED,
    PARTIAL_SUCCESS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    JobResult() {}
}
