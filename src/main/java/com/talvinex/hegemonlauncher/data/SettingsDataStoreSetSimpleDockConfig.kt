/*
 * Stores a SimpleDockConfig in preferences as Gson JSON text.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

import com.google.gson.Gson

import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig

suspend fun MutablePreferences.setSimpleDockConfig(config: SimpleDockConfig) {
    // Only the clamped() result is serialized, not the raw argument.
    val clamped = config.clamped()
    this[SettingsDataStore.simpleDockConfigKey] = Gson().toJson(clamped)
}
