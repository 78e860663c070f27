package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Logs a provider item of the streaming overlay.
 */
suspend fun logProviderSelection(
    providerId: String,
    providerName: String
) {
    // Logged at debug level under the StreamingOverlay tag, as name then id.
    AppLogger.d("StreamingOverlay", "Provider item: $providerName ($providerId)")
}
