/*
 * Applied to mutable preferences, it overwrites the stored last home target with the given string.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 记录最近一次的首页目标。 */
private class SetLastHomeTarget(private val target: String) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_LAST_HOME_TARGET] = target }
}
