/*
 * A timer task that enqueues a TRAKT_AUTH_MONITOR job with the shared manager, inside the
 * scheduler's coroutine scope. Any exception from the enqueue is logged and swallowed.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.utils

import com.talvinex.hegemonlauncher.backgroundjobs.BackgroundJobManager
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch
import java.util.TimerTask

/**
 * TimerTask dédié au monitor d'authentification Trakt.
 * 
 * Planifie l'enqueue du job TRAKT_AUTH_MONITOR dans le scope du scheduler.
 */
class TraktAuthMonitorTask : TimerTask() {
    /**
     * Must be set before the task first runs, or run throws on an uninitialized lateinit.
     */
    lateinit var scheduler: JobScheduler
    
    override fun run() {
        scheduler.schedulerScope.launch {
            try {
                BackgroundJobManager.getInstance().enqueueJob(JobType.TRAKT_AUTH_MONITOR)
            } catch (e: Exception) {
                AppLogger.e("TraktAuthMonitorTask", "Enqueue of TRAKT_AUTH_MONITOR failed: ${e.message}")
            }
        }
    }
}
