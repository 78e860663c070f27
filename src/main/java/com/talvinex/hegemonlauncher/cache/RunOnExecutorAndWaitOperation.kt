/*
 * Passes a result to a thread waiting on the latch through one-element arrays: execute stores the
 * value or any Throwable, and finally always counts down to release the waiter.
 */
package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase
import java.util.concurrent.CountDownLatch

internal class RunOnExecutorAndWaitOperation(
    private val operation: SQLiteDatabase.() -> Any,
    private val resultHolder: Array<Any?>,
    private val exceptionHolder: Array<Throwable?>,
    private val latch: CountDownLatch
) : DbOperationQueue.DbOperation {
    override fun execute(database: SQLiteDatabase) {
        try {
            resultHolder[0] = database.operation()
        } catch (e: Throwable) {
            exceptionHolder[0] = e
        } finally {
            latch.countDown()
        }
    }
}
