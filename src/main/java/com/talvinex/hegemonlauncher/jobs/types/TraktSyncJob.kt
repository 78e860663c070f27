/*
 * Runs a Trakt sync of the given syncType as a medium-priority API-call job that can be cancelled
 * or paused, then reports the outcome through the two constructor callbacks. performApiCall
 * produces the result. The onSuccess override receives that result, or null, and turns it into
 * either the success lambda or the error lambda.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.JobType
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class TraktSyncJob(
    private val syncType: TraktSyncType,
    private val onSuccess: () -> Unit,
    private val onError: (String) -> Unit
) : ApiCallJob() {
    override val type = JobType.API_CALL
    override val priority = JobPriority.MEDIUM
    override val fragment = "background_sync"
    override val canBeCancelled = true
    override val canBePaused = true
    private val TAG = "TraktSyncJob"

    /**
     * Logs, suspends for 2000 ms, then returns Success(Unit) on every call; syncType appears only
     * in the log lines.
     */
    override suspend fun performApiCall(): ApiResult<Unit> {
        AppLogger.d(TAG, javaClass, "Starting Trakt sync: $syncType")
        delay(2000)
        AppLogger.d(TAG, javaClass, "Trakt sync completed: $syncType")
        return ApiResult.Success(Unit)
    }

    // A null result means the API call did not succeed.
    override fun onSuccess(result: ApiResult.Success<*>?) {
        AppLogger.d(TAG, javaClass, "Trakt sync finished: $syncType")
        if (result != null) {
            AppLogger.d(TAG, javaClass, "Trakt sync succeeded: $syncType")
            // This no-argument call invokes the constructor's onSuccess lambda, because the
            // one-parameter override below cannot match an empty argument list.
            onSuccess()
        } else {
            AppLogger.d(TAG, javaClass, "Trakt sync failed: $syncType")
            onError("Trakt sync failed")
        }
    }

    override val label: String
        get() = "TraktSync(type=$syncType, fragment=$fragment)"
}
