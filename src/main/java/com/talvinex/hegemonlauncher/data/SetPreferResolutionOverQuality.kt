/*
 * Applied to mutable preferences, it sets the flag for preferring resolution over quality to the
 * given boolean.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 写入是否优先分辨率而非画质。 */
private class SetPreferResolutionOverQuality(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_PREFER_RESOLUTION_OVER_QUALITY] = enabled }
}
