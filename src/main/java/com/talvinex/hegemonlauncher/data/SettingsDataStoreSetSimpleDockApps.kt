package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** Сохраняет пакеты в Simple Launcher dock (без дублей). */
suspend fun MutablePreferences.setSimpleDockApps(packages: List<String>) {
    // Сохраняем как разделённую запятыми строку, сохраняя порядок и убирая дубли.
    this[SettingsDataStore.simpleDockAppsKey] = packages.distinct().joinToString(",")
}
