/*
 * Runs the lambda on the queue's database, discarding its result; any exception propagates out of
 * execute.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase

internal class EnqueueOperation(private val operation: SQLiteDatabase.() -> Any) : DbOperationQueue.DbOperation {
    override fun execute(database: SQLiteDatabase) {
        database.operation()
    }
}
