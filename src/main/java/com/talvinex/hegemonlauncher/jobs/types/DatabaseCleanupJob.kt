/*
 * Implements a database cleanup job. Its query step waits one second and reports a random count of
 * deleted records, and its result handler passes that count, or 0, to a completion callback.
 */
package com.talvinex.hegemonlauncher.jobs.types

import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.random.Random
import kotlin.random.nextInt
import kotlinx.coroutines.delay

class DatabaseCleanupJob : DatabaseQueryJob() {
    private val TAG = ""
    private var cleanupType: CleanupType? = null
    private var olderThanDays: Int = 0
    private var onComplete: (Int) -> Unit = {}
    
    override suspend fun executeQuery(): DatabaseResult<Int> {
        AppLogger.i(TAG, "Running cleanup for type: ${cleanupType}, olderThan: ${olderThanDays}days")
        
        delay(1000)
        
        // The range includes both ends, so the reported count is between 10 and 50, and
        // executeQuery always returns Success.
        val deletedCount = Random.nextInt(10..50)
        
        AppLogger.i(TAG, "Cleaned up ${deletedCount} records")
        
        return DatabaseResult.Success(deletedCount)
    }
    
    override fun handleResult(result: DatabaseResult<*>) {
        AppLogger.d(TAG, "Handling cleanup result")
        
        // An Empty result, or any other non-Success result, reports 0 deletions.
        when (result) {
            is DatabaseResult.Success -> {
                val deletedCount = result.data as Int
                onComplete(deletedCount)
            }
            else -> onComplete(0)
        }
    }
    
    override val label: String get() {
        return "DatabaseCleanup(type=${cleanupType}, olderThan=${olderThanDays}days, fragment=$fragment)"
    }
}
