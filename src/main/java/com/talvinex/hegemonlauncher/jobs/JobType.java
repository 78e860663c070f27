/*
 * Lists twenty-one job categories. They run from generic work such as network requests, database
 * queries and file operations, through UI tasks, to five provider-specific calendar and
 * progress-sync entries at the end.
 */
package com.talvinex.hegemonlauncher.jobs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum JobType {
    NETWORK_REQUEST,
    DATABASE_QUERY,
    CACHE_MANAGEMENT,
    BACKGROUND_SYNC,
    API_CALL,
    FOCUS_ANIMATION,
    SCREEN_TRANSITION,
    IMAGE_LOADING,
    CONTENT_REFRESH,
    CONTENT_LOAD,
    USER_INTERACTION,
    IMAGE_PROCESSING,
    FILE_OPERATION,
    ANALYTICS,
    NOTIFICATION,
    SYSTEM_MAINTENANCE,
    TRAKT_CALENDAR,
    TRAKT_PROGRESS_SYNC,
    SIMKL_PROGRESS_SYNC,
    SIMKL_CALENDAR,
    WETRAKR_PROGRESS_SYNC;

    /**
     * Holds the constants in declaration order, so inserting a type in the middle shifts every
     * later ordinal.
     */
    private static final EnumEntries<JobType> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
