/*
 * Applied to mutable preferences, it sets the prefer-media-server flag to the given boolean,
 * replacing any value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

/** 写入是否优先使用媒体服务器。 */
private class SetPreferMediaServer(private val enabled: Boolean) : (MutablePreferences) -> Unit {
    override fun invoke(prefs: MutablePreferences) { prefs[KEY_PREFER_MEDIA_SERVER] = enabled }
}
