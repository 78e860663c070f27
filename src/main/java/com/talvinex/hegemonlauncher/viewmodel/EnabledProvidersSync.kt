package com.talvinex.hegemonlauncher.viewmodel

/**
 * Collect enabled provider IDs from [settingsDataStore] and apply them to this viewmodel.
 */
internal suspend fun StreamingProvidersViewModel.observeEnabledProviders() {
    settingsDataStore.enabledStreamingProviders.collect(EnabledProvidersCollector(this))
}
