/*
 * Runs a lambda that takes no database, using only the queue's thread and ignoring the
 * SQLiteDatabase argument, then resumes the suspended caller on Dispatchers.Main.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class EnqueueSlmAndWaitOperation(
    private val continuation: CancellableContinuation<Unit>,
    private val operation: () -> Any
) : DbOperationQueue.DbOperation {
    override fun execute(database: SQLiteDatabase) {
        try {
            AppLogger.d("DbOperationQueue", "Running SLM operation on background thread")
            // The lambda's return value is discarded; the caller is resumed with Unit.
            operation()
            // Resume the waiting caller on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                continuation.resume(Unit) {}
            }
        } catch (e: Exception) {
            AppLogger.e("DbOperationQueue", "Background SLM operation error: ${e.message}")
            GlobalScope.launch(Dispatchers.Main) {
                // Resuming with the exception makes it rethrow at the caller's suspension point.
                continuation.resumeWithException(e)
            }
        }
    }
}
