package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Сохраняет флаг уведомлений об ошибках фоновых сервисов.
 */
suspend fun MutablePreferences.setServiceErrorNotificationsEnabled(enabled: Boolean) {
    // Overwrites the previous value; no other key changes.
    this[SettingsDataStore.serviceErrorNotificationsEnabledKey] = enabled
}
