package com.talvinex.hegemonlauncher.cache

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs every database operation of one helper on a single background thread, so reads and
 * writes never overlap. Operations from the queue's own thread run at once (no self-deadlock).
 */
class DbOperationQueue(private val dbHelper: SQLiteOpenHelper) {

    interface DbOperation {
        fun execute(database: SQLiteDatabase)
    }

    @Volatile
    private var workerThread: Thread? = null

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "DbOperationQueue").also {
            it.isDaemon = true
            workerThread = it
        }
    }

    private fun submit(op: DbOperation) {
        executor.execute {
            try {
                op.execute(dbHelper.writableDatabase)
            } catch (e: Exception) {
                AppLogger.e("DbOperationQueue", "Operation failed: ${e.message}")
            }
        }
    }

    /** Queues a write and returns at once. */
    fun enqueue(operation: SQLiteDatabase.() -> Any) {
        submit(EnqueueOperation(operation))
    }

    /** Queues a write and suspends until it has run; its failure is rethrown. */
    suspend fun enqueueAndWait(operation: SQLiteDatabase.() -> Any) {
        suspendCancellableCoroutine<Unit> { cont -> submit(EnqueueAndWaitOperation(cont, operation)) }
    }

    /** Queues a block that does its own storage work (SLM) on the queue's thread. */
    fun enqueueSlm(operation: () -> Any) {
        submit(EnqueueSlmOperation(operation))
    }

    suspend fun enqueueSlmAndWait(operation: () -> Any) {
        suspendCancellableCoroutine<Unit> { cont -> submit(EnqueueSlmAndWaitOperation(cont, operation)) }
    }

    /** Runs the operation on the queue's thread and blocks until it returns its result. */
    fun execute(operation: (SQLiteDatabase) -> Any?): Any? {
        if (Thread.currentThread() === workerThread) {
            return operation(dbHelper.writableDatabase)
        }
        val resultHolder = arrayOfNulls<Any?>(1)
        val exceptionHolder = arrayOfNulls<Throwable?>(1)
        val latch = CountDownLatch(1)
        executor.execute {
            try {
                RunOnExecutorAndWaitOperation({ operation(this) ?: Unit }, resultHolder, exceptionHolder, latch)
                    .execute(dbHelper.writableDatabase)
            } catch (e: Throwable) {
                // Opening the database failed before the operation could run.
                exceptionHolder[0] = e
                latch.countDown()
            }
        }
        latch.await()
        exceptionHolder[0]?.let { throw it }
        return resultHolder[0].takeUnless { it === Unit }
    }

    fun executeForResult(operation: (SQLiteDatabase) -> Any?): Any? = execute(operation)
}
