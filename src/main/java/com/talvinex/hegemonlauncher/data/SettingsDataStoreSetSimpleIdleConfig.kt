/*
 * Stores a SimpleIdleConfig in preferences as JSON text built by Gson.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

import com.google.gson.Gson

import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig

suspend fun MutablePreferences.setSimpleIdleConfig(config: SimpleIdleConfig) {
    // Serializes config.coerced(), not the argument itself.
    this[SettingsDataStore.simpleIdleConfigKey] = Gson().toJson(config.coerced())
}
