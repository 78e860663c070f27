/*
 * Maps each Preferences snapshot to the subtitle preferred language and emits it, using "eng" when
 * the key is unset, so the emitted values are never null.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitlePreferredLanguageCollector(private val unsafeFlow: FlowCollector<String?>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.subtitlePreferredLanguageKey] ?: "eng"
    )
  }
}
