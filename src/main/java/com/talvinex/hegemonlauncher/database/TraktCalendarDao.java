/*
 * Declares the calendar cache operations. Most return Object and take a trailing continuation
 * parameter, and the observe methods return M3.l_2. The reads cover shows, the list, dates, time
 * ranges, ids and a sync-state entity. The writes save, replace, stamp, count and delete entries
 * by show id, by time range or all at once. DefaultImpls adds two static helpers that take the DAO
 * explicitly and stamp each entry with System.currentTimeMillis().
 */
package com.talvinex.hegemonlauncher.database;

import java.util.ArrayList;

public interface TraktCalendarDao {
    Object getCalendarShows(final String showId, final t9.c_2 continuation);

    M3.l_2 observeCalendarShows(final String showId);

    Object deleteCalendarShow(final String showId, final r9.c_2 continuation);

    Object getCalendarList(final t9.c_2 continuation);

    Object getCalendarDates(final r9.c_2 continuation);

    Object loadCalendarShow(final String showId, final t9.c_2 continuation);

    Object deleteCalendarBefore(final String showId, final long cachedAt, final r9.c_2 continuation);

    M3.l_2 observeCalendarSince(final long fromMs);

    Object getCalendarRange(final long start, final long end, final r9.c_2 continuation);

    Object saveCalendarFlags(final String syncedHash, final String followedHash, final boolean isStale, final boolean initialLoadFailed, final long updatedAt, final r9.c_2 continuation);

    Object deleteCalendarBetween(final long start, final long end, final long timestamp, final r9.c_2 continuation);

    Object updateCalendarTimestamp(final String showId, final long cachedAt, final r9.c_2 continuation);

    Object getCalendarSyncState(final t9.c_2 continuation);

    M3.l_2 observeCalendarList();

    /**
     * saveCalendarEntry and replaceCalendarEntry take the same arguments, and the helpers in
     * DefaultImpls fill in cachedAt for both.
     */
    Object saveCalendarEntry(final String showId, final String showTitle, final String seasonText, final String episodeText, final long cachedAt, final t9.c_2 continuation);

    Object saveCalendarSyncState(final TraktCalendarSyncStateEntity traktCalendarSyncStateEntity, final t9.c_2 continuation);

    Object saveCalendarList(final ArrayList list, final t9.c_2 continuation);

    M3.l_2 observeCalendarSyncState();

    Object replaceCalendarEntry(final String showId, final String showTitle, final String seasonText, final String episodeText, final long cachedAt, final t9.c_2 continuation);

    Object updateCalendarCounts(final String showId, final int watchedCount, final int totalCount, final long lastWatchedAt, final long updatedAt, final r9.c_2 continuation);

    Object getCalendarSince(final long fromMs, final r9.c_2 continuation);

    Object updateCalendarShowTime(final String showId, final long timestamp, final t9.c_2 continuation);

    Object deleteAllCalendar(final r9.c_2 continuation);

    Object deleteCalendarBeforeDate(final long before, final r9.c_2 continuation);

    Object getCalendarIds(final t9.c_2 continuation);

    /**
     * Static helpers that take the DAO as their first argument rather than running as instance
     * methods.
     */
    final class DefaultImpls {
        // Uses the current time; bit 8 of the mask sets the fourth string to null.
        public static Object saveCalendarEntryNow(final TraktCalendarDao traktCalendarDao, final String showId, final String showTitle, final String seasonText, final String episodeText, final t9.c_2 continuation, final int mask) {
            // Only the 0x8 bit is tested. Mask 9 gives 9 & 8 = 8, so episodeText becomes null,
            // while mask 7 gives 0 and episodeText is passed through unchanged.
            return traktCalendarDao.saveCalendarEntry(showId, showTitle, seasonText, (mask & 0x8) != 0x0 ? null : episodeText, System.currentTimeMillis(), continuation);
        }

        /**
         * Takes no mask, so episodeText is always passed as given; the timestamp is read at the
         * moment the helper runs.
         */
        public static Object replaceCalendarEntryNow(final TraktCalendarDao traktCalendarDao, final String showId, final String showTitle, final String seasonText, final String episodeText, final t9.c_2 continuation) {
            return traktCalendarDao.replaceCalendarEntry(showId, showTitle, seasonText, episodeText, System.currentTimeMillis(), continuation);
        }
    }
}
