/*
 * Stores a trimmed OMDb API key in secure storage, clears the key held by the settings data store,
 * and updates the UI state. It then closes the input. The OMDb service checks the key only when no
 * key was set before and the new one is not blank. That check posts a saved valid or invalid
 * notification before the input closes.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.service.OMDbService
import com.talvinex.hegemonlauncher.util.SecureStorage

internal suspend fun saveOmdbApiKey(
    apiKey: String,
    secureStorage: SecureStorage,
    settingsDataStore: SettingsDataStore,
    context: Context,
    omdbApiKeyState: MutableState<String>,
    showOmdbInput: MutableState<Boolean>
) {
    // This is read before the state is overwritten. For example, an empty state followed by "abc"
    // leads to validation, but replacing an existing key does not.
    val hadPrevious = omdbApiKeyState.value.isNotEmpty()
    val trimmedKey = apiKey.trim()
    // Save to secure storage
    secureStorage.saveToken("omdb", "api_key", trimmedKey)
    // Clear the key from the settings store; errors are ignored
    try { settingsDataStore.clearOmdbApiKey() } catch (e: Exception) { }
    // The state gets the trimmed value, so "  abc " is stored and shown as "abc".
    omdbApiKeyState.value = trimmedKey

    // Validate only a key entered for the first time
    if (hadPrevious || trimmedKey.isBlank()) {
        showOmdbInput.value = false
        return
    }

    val omdbService = OMDbService(context)
    // This call suspends until the check finishes. An exception thrown here skips the notification
    // and the close at the end, leaving the input open.
    val isValid = omdbService.validateApiKey()
    val notificationService = LocalNotificationService.getInstance(context)

    if (isValid) {
        notificationService.showNotification(
            context.getString(R.string.omdb_key_valid_message),
            context.getString(R.string.omdb_configured_title),
            true,
            R.drawable.ic_trakt
        )
    } else {
        notificationService.showNotification(
            context.getString(R.string.omdb_key_invalid_message),
            context.getString(R.string.omdb_key_invalid_title),
            true,
            R.drawable.ic_trakt
        )
    }

    // The input closes after both the valid and the invalid notification.
    showOmdbInput.value = false
}
