/*
 * Runs the Trakt calendar sync and reports whether it ran. It gets the calendar repository and
 * builds a digest from the last-activities response. It skips the work unless forced or the digest
 * differs from the one stored under "trakt". When it goes ahead, it imports followed and watched
 * shows, syncs the calendar, stores the new digest and then loads the calendar.
 */
package com.talvinex.hegemonlauncher.viewmodel.traktviewmodel

import com.talvinex.hegemonlauncher.calendar.CalendarChangeGate
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.traktservice.LastActivitiesResponse
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.cancellation.CancellationException

internal class SyncCalendarAction(private val manager: TraktSyncManager, private val force: Boolean) {
    /**
     * Returns true only when the whole import and sync finished; an unchanged digest or a caught
     * exception gives false.
     */
    suspend operator fun invoke(): Boolean {
        val ct =
            try {
                AppLogger.d(manager.TAG, "Starting calendar sync")
                TraktCalendarRepository.getInstance(manager.context)
            } catch (e: Exception) {
                AppLogger.e(manager.TAG, "Calendar sync failed: ${e.message}")
                return false
            }
        // A failed last-activities lookup still lets the digest be computed from null
        val ls: LastActivitiesResponse? = try { manager.traktService.syncManager.getLastActivities().getOrNull() } catch (e: Throwable) { if (e is CancellationException) throw e; null }
        return try {
            val digest = CalendarChangeGate.computeDigest(ls, CalendarChangeGate.TRAKT_PATHS)
            // With force set, the digest check is skipped, so the sync runs even when nothing
            // changed.
            if (!force && !CalendarChangeGate.hasChanged(manager.context, "trakt", digest)) {
                AppLogger.d(manager.TAG, "Calendar unchanged, skipping sync")
                return false
            }
            ct.importFollowedShowsFromTrakt()
            ct.importWatchedShowsFromTrakt()
            ct.syncCalendar(manager.traktService, forceRefresh = true)
            // The digest is stored only after the imports and the sync succeed, so an exception
            // before this point keeps the old digest and the next run tries again.
            CalendarChangeGate.storeValue(manager.context, "trakt", digest)
            AppLogger.d(manager.TAG, "Calendar sync complete")
            // The calendar changed: queue the calendar job, which posts today's release notifications.
            com.talvinex.hegemonlauncher.calendar.TraktCalendarManager(manager.traktService, com.talvinex.hegemonlauncher.jobs.UnifiedJobManager.getInstance(), manager.context).loadCalendar()
            true
        } catch (e: Exception) {
            AppLogger.e(manager.TAG, "Calendar sync failed: ${e.message}")
            false
        }
    }
}
