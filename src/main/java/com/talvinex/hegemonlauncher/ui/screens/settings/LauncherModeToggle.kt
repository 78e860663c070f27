/*
 * Writes the simple launcher mode flag. Only when the flag is turned on does it return from
 * settings to the home screen.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.returnHomeFromSettings
import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.MainActivity

/** Пишет флаг launcherModeSimple, а при включении вызывает returnHomeFromSettings у MainActivity. */
internal suspend fun setLauncherModeSimpleToggle(
    store: SettingsDataStore,
    on: Boolean,
    context: Context,
) {
    store.setLauncherModeSimple(on)
    // With a Context that is not a MainActivity, the cast gives null and nothing happens after the
    // flag is written.
    if (on) (context as? MainActivity)?.returnHomeFromSettings()
}
