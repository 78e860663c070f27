/*
 * Builds one calendar job, signals loading before handing the job to the job manager and, if
 * asked, watches the job until it finishes.
 */
package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.talvinex.hegemonlauncher.jobs.JobState
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Queues the user's Trakt calendar (shows + movies, 7 days from today, with release notifications) on the job
 * manager and reports the finished job to the callbacks (TraktService.getCalendarForState).
 */
internal fun queueCalendarForState(
    context: Context, traktService: TraktService, lifecycleOwner: LifecycleOwner?, onLoading: () -> Unit,
    onSuccess: (TraktCalendarJob) -> Unit, onError: (String) -> Unit, registerListener: Boolean,
) {
    val job = TraktCalendarJob("trakt_calendar", traktService, TraktCalendarJob.CalendarType.COMBINED_PERSONAL,
        null, 7, enableNotifications = true, context = context.applicationContext)
    onLoading()
    UnifiedJobManager.getInstance().scheduleJob(job)
    // Without a listener neither onSuccess nor onError is called, but the job still runs.
    if (!registerListener) return
    CoroutineScope(AppDispatchers.IO).launch {
        // Polls the job's state every 100 ms in a new scope on AppDispatchers.IO, so the callbacks
        // run there rather than on the caller's thread.
        while (!job.isFinished()) delay(100)
        // Any finished state other than COMPLETED goes to onError, with fallback text when
        // errorMessage is null.
        if (job.state == JobState.COMPLETED) onSuccess(job) else onError(job.errorMessage ?: "Unknown calendar error")
    }
}
