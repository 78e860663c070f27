/*
 * Sorts watch-next entries by lastEngagementTime, newest first, with a null time counted as 0L.
 */
package com.talvinex.hegemonlauncher.repository

class WatchNextDescendingComparator : Comparator<AndroidChannelDebugLogger.WatchNextEntry> {
    override fun compare(
        a: AndroidChannelDebugLogger.WatchNextEntry,
        b: AndroidChannelDebugLogger.WatchNextEntry
    ) = compareValues(b.lastEngagementTime ?: 0L, a.lastEngagementTime ?: 0L)
}
