/*
 * Applied to mutable preferences, it overwrites the stored last source focus id with the given id.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 记录上一次聚焦的源。 */
private class SetLastSourceFocus(private val focusId: String) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_LAST_SOURCE_FOCUS] = focusId }
}
