package com.talvinex.hegemonlauncher.viewmodel

/**
 * Sets whether watch status sync is enabled.
 * 
 * @param enabled Whether watch status sync should be enabled
 */
fun TraktViewModel.setSyncWatchStatusEnabled(enabled: Boolean) {
    peekSyncWatchStatusEnabled().value = enabled
    // Stored as the text "true" or "false" under the trakt group.
    getStorage().settings().setValue("trakt", "sync_watch_status_enabled", enabled.toString())
}
