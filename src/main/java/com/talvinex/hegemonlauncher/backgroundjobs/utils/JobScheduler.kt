/*
 * Runs scheduled background work on two daemon timers. One fires daily at 03:00 local time,
 * enqueues TRAKT_PREFERENCES with the shared job manager and rearms itself. The other checks every
 * 30 seconds whether the user has gone idle. startUserIdleMonitor sets up both, and it must create
 * the check timer before the first scheduleNextUserCheck, because the check chain only runs on a
 * non-null timer. Going idle enqueues pending jobs on the scheduler's coroutine scope, and
 * becoming active again pauses the manager.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.utils

import android.content.Context
import com.talvinex.hegemonlauncher.backgroundjobs.BackgroundJobManager
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

/**
 * Déclenche les travaux planifiés (quotidiens + baseline TV).
 */
class JobScheduler(private val context: Context) {

    private val TAG = "JobScheduler"
    private val jobManager = BackgroundJobManager.getInstance()
    internal val schedulerScope = CoroutineScope(AppDispatchers.getDefault() + SupervisorJob())

    private var userIdleTimer: Timer? = null
    private var traktAuthTimer: Timer? = null
    private var dailyTimer: Timer? = null

    private var isUserActive = true
    private var lastUserActivity = System.currentTimeMillis()

    companion object {
        @Volatile
        private var INSTANCE: JobScheduler? = null

        private const val USER_IDLE_THRESHOLD_MS = 5 * 60 * 1000L
        private const val DAILY_JOB_HOUR = 3 // 3h du matin
        private const val TRAKT_AUTH_MONITOR_INTERVAL_MS = 3L * 60L * 60L * 1000L
        private const val USER_CHECK_INTERVAL_MS = 30_000L
    }

    private fun updateUserActivity() {
        val now = System.currentTimeMillis()
        val wasActive = isUserActive
        // The user counts as active while less than five minutes have passed since
        // lastUserActivity: 299 000 ms still counts as active, and 300 000 ms counts as idle.
        isUserActive = (now - lastUserActivity) < USER_IDLE_THRESHOLD_MS
        
        // Si l'utilisateur devient inactif, traiter les tâches en attente
        if (wasActive && !isUserActive) {
            // A child of the SupervisorJob scope, so a failing enqueue does not cancel other
            // scheduler coroutines.
            schedulerScope.launch {
                jobManager.checkAndEnqueuePendingJobs()
            }
        }
        
        // Si l'utilisateur redevient actif, mettre les jobs en pause
        if (!wasActive && isUserActive) {
            jobManager.pause()
        }
    }

    fun startUserIdleMonitor() {
        // Baseline horaire pour TV: déclenchement quotidien

        scheduleDailyJobs()

        // Cancelling any earlier timer keeps repeated calls from leaving several check chains
        // running.
        userIdleTimer?.cancel()
        userIdleTimer = Timer("UserIdleTimer", true)
        
        scheduleNextUserCheck()
    }

    fun scheduleNextUserCheck() {
        // The task runs once and then rearms itself, which gives one check every 30 seconds for as
        // long as userIdleTimer stays non-null.
        userIdleTimer?.schedule(object : TimerTask() {
            override fun run() {
                updateUserActivity()
                scheduleNextUserCheck()
            }
        }, USER_CHECK_INTERVAL_MS)
    }

    fun scheduleDailyJobs() {
        dailyTimer?.cancel()
        dailyTimer = Timer("DailyJobTimer", true)
        
        val calendar = Calendar.getInstance()
        // Builds today's 03:00:00.000 in the device's default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, DAILY_JOB_HOUR)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        
        // Si l'heure est déjà passée aujourd'hui, programmer pour demain
        if (calendar.timeInMillis <= System.currentTimeMillis()) {
            // At 10:00 today's 03:00 has already passed, so the target becomes 03:00 tomorrow and
            // initialDelay is about 17 hours.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        
        val initialDelay = calendar.timeInMillis - System.currentTimeMillis()
        
        dailyTimer?.schedule(object : TimerTask() {
            override fun run() {
                // This runs on the daily timer thread. scheduleDailyJobs then cancels that timer
                // and creates a fresh one for the next day.
                scheduleDailyJobExecution()
                // Reschedule pour le lendemain
                scheduleDailyJobs()
            }
        }, initialDelay)
    }

    private fun scheduleDailyJobExecution() {
        schedulerScope.launch {
            // TV: aucune dépendance à une heure limite — on planifie le job toujours
            jobManager.enqueueJob(JobType.TRAKT_PREFERENCES)
        }
    }
}
