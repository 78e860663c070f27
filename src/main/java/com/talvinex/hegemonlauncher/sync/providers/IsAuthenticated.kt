package com.talvinex.hegemonlauncher.sync.providers

/**
 * Delegates to authManager and adds no checks of its own.
 */
suspend fun SimklSyncProvider.isAuthenticated(): Boolean {
    return authManager.isAuthenticated()
}
