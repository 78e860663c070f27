/*
 * Turns each Preferences snapshot into the audio use-system-language flag and emits it downstream,
 * using true when the key has never been written.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AudioUseSystemLanguageCollector(private val unsafeFlow: FlowCollector<Boolean>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.audioUseSystemLanguageKey] ?: true
    )
  }
}
