package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

class TraktSyncJob(
    private val syncType: TraktSyncType,
    private val onSuccess: () -> Unit,
    private val onError: (String) -> Unit
) : ApiCallJob<Unit>() {
    private val TAG = "TraktSyncJob"

    /**
     * Returns Success on every run after a 2000 ms suspension; if the coroutine is cancelled
     * during the delay, no result is returned.
     */
    override suspend fun performApiCall(): ApiResult<Unit> {
        AppLogger.d(TAG, javaClass, "Starting Trakt sync: $syncType")
        delay(2000)
        AppLogger.d(TAG, javaClass, "Trakt sync completed: $syncType")
        return ApiResult.Success(Unit)
    }

    // A null result means the API call did not succeed.
    override fun handleResult(result: ApiResult.Success<Unit>?) {
        AppLogger.d(TAG, javaClass, "Trakt sync finished: $syncType")
        // Exactly one callback runs per call, and onError gets a fixed message that leaves out
        // syncType.
        if (result != null) {
            AppLogger.d(TAG, javaClass, "Trakt sync succeeded: $syncType")
            onSuccess()
        } else {
            AppLogger.d(TAG, javaClass, "Trakt sync failed: $syncType")
            onError("Trakt sync failed")
        }
    }

    override val label: String
        get() = "TraktSync(type=$syncType, fragment=$fragment)"
}
