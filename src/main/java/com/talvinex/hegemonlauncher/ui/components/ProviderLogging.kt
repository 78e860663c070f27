/*
 * Logs every providers update with its count, loading flag and error (a null error prints as
 * "null"), and adds the provider names when the list is non-empty.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.util.AppLogger

private suspend fun logProviderNames(
    tag: String,
    providers: List<WatchProvider>,
    isLoading: Boolean,
    error: String?,
) {
    AppLogger.aiInfo(tag, "Providers update - count=${providers.size}, isLoading=$isLoading, error=$error")
    if (providers.isNotEmpty()) {
        AppLogger.aiInfo(tag, "Provider names=${providers.map { it.providerName }}")
    }
}
