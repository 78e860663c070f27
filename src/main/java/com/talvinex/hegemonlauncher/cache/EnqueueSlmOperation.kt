/*
 * Runs a database-independent lambda on the queue's thread with no waiting caller; any Exception
 * is logged and swallowed, so it never leaves execute.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase
import com.talvinex.hegemonlauncher.util.AppLogger

internal class EnqueueSlmOperation(private val operation: () -> Any) : DbOperationQueue.DbOperation {
    override fun execute(database: SQLiteDatabase) {
        try {
            AppLogger.d("DbOperationQueue", "Running SLM operation on background thread")
            operation()
        } catch (e: Exception) {
            AppLogger.e("DbOperationQueue", "Background SLM operation error: ${e.message}")
        }
    }
}
