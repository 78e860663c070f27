/*
 * Stores the preferred audio language code as given, without checking its format.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setAudioPreferredLanguage(langCode: String) {
  this[audioPreferredLanguageKey] = langCode
}
