/*
 * Holds one shared INSTANCE with a log tag and a job manager fetched once from
 * UnifiedJobManager.Companion.getInstance() when the class loads; the private constructor keeps
 * INSTANCE the only object.
 */
package com.talvinex.hegemonlauncher.calendar;

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager;

/**
 * Singleton helper for Trakt calendar jobs.
 */
public final class TraktCalendarJobHelper {
    public static final TraktCalendarJobHelper INSTANCE = new TraktCalendarJobHelper();
    private static final com.talvinex.hegemonlauncher.jobs.UnifiedJobManager jobManager = UnifiedJobManager.Companion.getInstance();
    private static final java.lang.String TAG = "TraktCalendarJobHelper";
    public static final int $stable = 8;
    
    private TraktCalendarJobHelper() {
        super();
    }
}
