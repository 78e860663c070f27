/*
 * Runs a database lambda on the queue's thread, then resumes a suspended caller on
 * Dispatchers.Main, normally or with the caught exception.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class EnqueueAndWaitOperation(
    private val continuation: CancellableContinuation<Unit>,
    private val operation: SQLiteDatabase.() -> Any
) : DbOperationQueue.DbOperation {
    override fun execute(database: SQLiteDatabase) {
        try {
            AppLogger.d("DbOperationQueue", "Running operation on background thread")
            // The lambda's return value is discarded; only completion or a thrown Exception
            // reaches the caller.
            database.operation()
            // Resume the waiting caller on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                // The empty onCancellation handler means nothing extra happens if the caller was
                // already cancelled when this resume runs.
                continuation.resume(Unit) {}
            }
        } catch (e: Exception) {
            AppLogger.e("DbOperationQueue", "Background operation error: ${e.message}")
            GlobalScope.launch(Dispatchers.Main) {
                continuation.resumeWithException(e)
            }
        }
    }
}
