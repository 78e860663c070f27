/*
 * Stores the flag for auto-enabling subtitles when audio differs, overwriting earlier values.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setAutoEnableSubtitlesWhenAudioDifferent(enabled: Boolean) {
  this[autoEnableSubtitlesWhenAudioDifferentKey] = enabled
}
