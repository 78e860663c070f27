/*
 * Sorts Trakt list items newest first by parsing each listedAt as an ISO-8601 instant into epoch
 * milliseconds. A missing or unparseable timestamp counts as 0, so that item sorts after any item
 * dated later than the epoch.
 */
package com.talvinex.hegemonlauncher.service.traktservice

import com.talvinex.hegemonlauncher.util.AppLogger
import java.time.Instant

/** Compares by [TraktListItem.listedAt], most recent first. */
internal class ListedAtComparator(private val tag: String) : Comparator<TraktListItem> {
    override fun compare(a: TraktListItem, b: TraktListItem): Int {
        // A null listedAt skips parsing and gets 0L from the elvis. A parse failure is logged
        // under tag and also gives 0L.
        val aTime = a.listedAt?.let {
            try { Instant.parse(it).toEpochMilli() } catch (e: Exception) {
                AppLogger.e(tag, "Error: ${e.message}", e)
                0L
            }
        } ?: 0L
        val bTime = b.listedAt?.let {
            try { Instant.parse(it).toEpochMilli() } catch (e: Exception) {
                AppLogger.e(tag, "Error: ${e.message}", e)
                0L
            }
        } ?: 0L

        // Descending order (newest first)
        return bTime.compareTo(aTime)
    }
}
