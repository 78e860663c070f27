/*
 * Writes the reduced visual effects flag into a DataStore preferences edit under its shared key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Сохраняет флаг упрощённых визуальных эффектов.
 */
suspend fun MutablePreferences.setReducedEffects(enabled: Boolean) {
    this[SettingsDataStore.reducedEffectsKey] = enabled
}
