/*
 * Applied to mutable preferences, it overwrites the stored layout id with the given id.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 写入当前版式 id。 */
private class SetLayoutId(private val id: String) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_LAYOUT_ID] = id }
}
