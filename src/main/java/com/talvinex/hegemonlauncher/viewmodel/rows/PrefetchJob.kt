/*
 * Keeps a coroutine idle until its job is cancelled; the CancellationException is caught, so
 * invoke returns normally.
 */
package com.talvinex.hegemonlauncher.viewmodel.rows

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Suspends until its scope is cancelled.
 */
internal class PrefetchJob {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            awaitCancellation()
        } catch (e: Exception) {
        }
    }
}
