/*
 * Names the ten kinds of background job, covering Trakt, TMDB, fanart, cache and scrobble work.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.models;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

/**
 * Background job types.
 */
public enum JobType {
    TRAKT_PREFERENCES,
    TRAKT_AUTH_MONITOR,
    TRAKT_HISTORY_SYNC,
    TRAKT_PROGRESS_SYNC,
    TMDB_SEASONS_UPDATE,
    TMDB_METADATA_REFRESH,
    FANART_CACHE,
    CLEANUP_CACHE,
    MOOD_CACHE,
    GLOBAL_SCROBBLE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns one shared read-only list of all ten constants in declaration order.
     */
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    JobType() {}
}
