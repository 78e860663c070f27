package com.talvinex.hegemonlauncher.viewmodel

/**
 * Sets whether calendar sync is enabled.
 * When enabled while authenticated, a calendar sync is started right away.
 * 
 * @param enabled Whether calendar sync should be enabled
 */
suspend fun TraktViewModel.setCalendarSyncEnabled(enabled: Boolean) {
    // The in-memory value is set before the stored one, so observers see the change immediately.
    _isCalendarSyncEnabled.value = enabled
    traktService.secureStorage.saveToken("trakt", "calendar_sync_enabled", enabled.toString())
    // Disabling triggers nothing; only enabling while signed in forces a fresh sync.
    if (enabled && authManager.isAuthenticated.value) {
        syncManager.syncCalendar(forceRefresh = true)
    }
}
