/*
 * Applied to mutable preferences, it sets the simple launcher mode flag to the given boolean,
 * replacing any value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 写入简易启动模式开关。 */
private class SetLauncherModeSimple(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_LAUNCHER_MODE_SIMPLE] = enabled }
}
