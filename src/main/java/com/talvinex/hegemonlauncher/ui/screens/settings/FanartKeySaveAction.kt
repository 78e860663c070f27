/*
 * Saves a Fanart API key entered in settings and closes the key input afterwards. When no key was
 * stored before and the new key is not blank, it checks the key with the Fanart service and posts
 * a notification saying whether the key is valid. Whether the key is new is decided before the
 * save, from the value the caller's state held at that moment.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.service.FanartService
import com.talvinex.hegemonlauncher.service.LocalNotificationService

internal class FanartKeySaveAction(
    private val settingsDataStore: SettingsDataStore,
    private val apiKey: String,
    private val context: Context,
    private val fanartApiKey: State<String?>,
    private val showFanartInput: MutableState<Boolean>
) {
    suspend fun run() {
        // This is read before the save below, since reading it afterwards would make every save
        // look like a replacement; null and empty both count as a new key.
        val isNewKey = fanartApiKey.value.isNullOrEmpty()
        settingsDataStore.saveFanartApiKey(apiKey)

        // Only a key set for the first time is validated and reported
        if (isNewKey && !apiKey.isBlank()) {
            val fanartService = FanartService(context)
            val isValid = fanartService.validateApiKey()
            val notificationService = LocalNotificationService.getInstance(context)
            if (isValid) {
                notificationService.showNotification(
                    context.getString(R.string.fanart_key_valid_message),
                    context.getString(R.string.fanart_configured_title),
                    true,
                    R.drawable.ic_trakt
                )
            } else {
                notificationService.showNotification(
                    context.getString(R.string.fanart_key_invalid_message),
                    context.getString(R.string.fanart_key_invalid_title),
                    true,
                    R.drawable.ic_trakt
                )
            }
        }
        // This runs on every path, so the input closes even when a blank key was saved or
        // validation was skipped.
        showFanartInput.value = false
    }
}
