/*
 * Stores the flag under audioUseSystemLanguageKey, overwriting any earlier value.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setAudioUseSystemLanguage(enabled: Boolean) {
  this[audioUseSystemLanguageKey] = enabled
}
