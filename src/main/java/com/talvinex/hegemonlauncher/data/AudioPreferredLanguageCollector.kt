/*
 * Maps each Preferences snapshot to the stored audio preferred language and emits it downstream,
 * falling back to "eng" when the key is absent, so the emitted value is never null.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AudioPreferredLanguageCollector(private val unsafeFlow: FlowCollector<String?>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.audioPreferredLanguageKey] ?: "eng"
    )
  }
}
