/*
 * Builds the provider list from the custom streaming apps visible in settings, keeping only
 * installed ones in the apps' order, and publishes it to _providers.
 */
package com.talvinex.hegemonlauncher.viewmodel

import com.talvinex.hegemonlauncher.model.CustomStreamingApps
import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Loads the list of installed providers that support streaming deep linking.
 */
internal fun StreamingProvidersViewModel.loadInstalledProviders() {
    val supportedProviders = buildList<WatchProvider> {
        CustomStreamingApps.apps
            .filter { it.id in CustomStreamingApps.settingsVisibleIds }
            .forEach { app ->
                if (app.isInstalled(context)) {
                    add(app.toWatchProvider(context))
                }
            }
    }

    // When none are installed, an empty list replaces any earlier one.
    _providers.value = supportedProviders
}
