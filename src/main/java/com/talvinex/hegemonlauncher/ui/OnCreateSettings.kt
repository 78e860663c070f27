package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore

internal suspend fun MainActivity.collectLauncherMode() {
    // Drive SimpleLauncherState from the persisted launcher mode setting.
    val ds = SettingsDataStore.getOrCreate(applicationContext)
    // This suspends for as long as the flow keeps emitting. Each emitted value overwrites the
    // enabled state.
    ds.launcherModeSimple.collect { value ->
        com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState.setEnabled(value)
    }
}
