/*
 * Asks every enabled provider concurrently on the IO dispatcher and returns true if at least one
 * reports changes.
 */
package com.talvinex.hegemonlauncher.sync

import com.talvinex.hegemonlauncher.util.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Check all providers for changes. */
suspend fun UnifiedSyncBridge.checkForChanges(): Boolean = coroutineScope {
    val providers = getEnabledProviders()
    // With no enabled providers, returns false before launching any coroutine.
    if (providers.isEmpty()) {
        return@coroutineScope false
    }
    val results = providers.map { provider ->
        async(AppDispatchers.IO) {
            provider.hasChanges()
        }
    }.awaitAll()

    results.any { it }
}
