/*
 * Normalises a SimpleClockConfig with clamped() and writes the result under its key.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig

suspend fun MutablePreferences.setSimpleClockConfig(config: SimpleClockConfig) {
    // Конфигурация сохраняется как JSON-строка.
    val normalized = config.clamped()
    this[SettingsDataStore.simpleClockConfigKey] = Gson().toJson(normalized)
}
