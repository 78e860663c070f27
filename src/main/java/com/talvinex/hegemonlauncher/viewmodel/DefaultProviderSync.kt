package com.talvinex.hegemonlauncher.viewmodel

/**
 * Collect default provider ID from [settingsDataStore] and apply it to this viewmodel.
 */
internal suspend fun StreamingProvidersViewModel.observeDefaultProvider() {
    settingsDataStore.defaultStreamingProvider.collect(DefaultProviderCollector(this))
}
