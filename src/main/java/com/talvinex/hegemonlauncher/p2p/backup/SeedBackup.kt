package com.talvinex.hegemonlauncher.p2p.backup

import com.google.android.gms.tasks.Task
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** Backup store for a seed. */
interface SeedBackup {
    /** Store the seed. */
    suspend fun storeSeed(seed: ByteArray): Boolean

    /** Retrieve the stored seed, or null. */
    suspend fun restoreSeed(): ByteArray?
}

/** Suspends until the task completes, resuming with its result, its failure or a cancellation. */
suspend fun <T> awaitSeedBackup(task: Task<T>): T = suspendCancellableCoroutine { cont ->
    // The success listener is registered first, then the failure and cancel listeners.
    task.addOnSuccessListener { cont.resume(it) }
    task.addOnFailureListener { cont.resumeWithException(it) }
    task.addOnCanceledListener { cont.cancel() }
}
