/*
 * Extracts the subtitle use-system-language flag from each Preferences snapshot and emits it
 * downstream, using true when the key has not been stored.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleUseSystemLanguageCollector(private val unsafeFlow: FlowCollector<Boolean>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.subtitleUseSystemLanguageKey] ?: true
    )
  }
}
