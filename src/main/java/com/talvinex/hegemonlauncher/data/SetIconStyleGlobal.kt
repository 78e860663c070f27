/*
 * Applied to mutable preferences, it overwrites the stored global icon style id with its own id.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 写入全局 IconStyle id。 */
private class SetIconStyleGlobal(private val id: String) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_ICON_STYLE_GLOBAL] = id }
}
