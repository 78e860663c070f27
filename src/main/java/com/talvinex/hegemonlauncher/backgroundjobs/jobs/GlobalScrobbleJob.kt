/*
 * Runs one scrobble attempt on the IO dispatcher for a single media metadata value. It builds a
 * manager from the context, passes the metadata through processMediaMetadata, and turns the
 * returned ScrobbleResult into a JobResult. Skipped and Disabled outcomes count as success, so
 * only Failed, Error, an unmatched result type or a thrown exception report failure. Cancellation
 * is rethrown rather than turned into a failure, and a closing log line is written on every exit
 * path.
 */
package com.talvinex.hegemonlauncher.backgroundjobs.jobs

import android.content.Context
import com.talvinex.hegemonlauncher.backgroundjobs.models.BackgroundJob
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobPriority
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobResult
import com.talvinex.hegemonlauncher.backgroundjobs.models.JobType
import com.talvinex.hegemonlauncher.globalscrobble.GlobalScrobbleManager
import com.talvinex.hegemonlauncher.globalscrobble.MediaMetadata
import com.talvinex.hegemonlauncher.globalscrobble.ScrobbleResult
import com.talvinex.hegemonlauncher.globalscrobble.processMediaMetadata
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * GlobalScrobbleJob - Background job that hands the given media metadata
 * to [GlobalScrobbleManager] and maps its outcome to a [JobResult].
 */
class GlobalScrobbleJob(
    private val context: Context,
    private val mediaMetadata: MediaMetadata,
) : BackgroundJob() {

    override val type = JobType.GLOBAL_SCROBBLE
    /**
     * Computed once when the job is constructed, from the metadata title as it is at that moment.
     */
    override val name = "Global Scrobble: ${mediaMetadata.title}"
    override val priority = JobPriority.MEDIUM

    override suspend fun execute(): JobResult = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "Processing global scrobble: $mediaMetadata")

            // A new manager is created on every run, so no manager state carries over between
            // executions of this job.
            val manager = GlobalScrobbleManager.create(context)
            val result = manager.processMediaMetadata(mediaMetadata)

            AppLogger.d(TAG, "Scrobble result: $result")

            // Skipped and Disabled are treated as completed work rather than errors, so only
            // Failed and Error (and the fallback branch) produce FAILURE.
            return@withContext when (result) {
                is ScrobbleResult.Success -> {
                    AppLogger.i(TAG, "Scrobble success: ${result.traktMatch.type} - ${result.traktMatch.title}")
                    JobResult.SUCCESS
                }
                is ScrobbleResult.Failed -> {
                    AppLogger.w(TAG, "Scrobble failed: ${result.reason}")
                    JobResult.FAILURE
                }
                is ScrobbleResult.Skipped -> {
                    AppLogger.d(TAG, "Scrobble skipped: ${result.reason}")
                    JobResult.SUCCESS
                }
                is ScrobbleResult.Disabled -> {
                    AppLogger.d(TAG, "Global scrobble disabled")
                    JobResult.SUCCESS
                }
                is ScrobbleResult.Error -> {
                    AppLogger.e(TAG, "Scrobble error: ${result.exception.message}")
                    JobResult.FAILURE
                }
                else -> {
                    AppLogger.w(TAG, "Unknown scrobble result: ${result.javaClass}")
                    JobResult.FAILURE
                }
            }
        } catch (e: Exception) {
            // Cancellation must propagate so the coroutine actually stops; without this check a
            // cancelled job would be logged and reported as FAILURE.
            if (e is CancellationException) throw e
            AppLogger.e(TAG, "GlobalScrobbleJob failed: ${e.message}")
            JobResult.FAILURE
        } finally {
            // Runs on every path, including the early return from the when block and a rethrown
            // cancellation.
            AppLogger.d(TAG, "GlobalScrobbleJob execution finished")
        }
    }

    override suspend fun onFinished() {
        super.onFinished()
        AppLogger.d(TAG, "GlobalScrobbleJob finished")
    }

    companion object {
        private const val TAG = "GlobalScrobbleJob"
    }
}
