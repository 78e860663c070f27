/*
 * Converts each Preferences snapshot into the flag for auto-enabling subtitles when the audio
 * differs, and emits it downstream. The flag defaults to true when its key is missing.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AutoEnableSubtitlesWhenAudioDifferentCollector(
  private val unsafeFlow: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.autoEnableSubtitlesWhenAudioDifferentKey]
        ?: true
    )
  }
}
