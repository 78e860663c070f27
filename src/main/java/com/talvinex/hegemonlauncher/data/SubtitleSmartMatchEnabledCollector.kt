/*
 * Reads the subtitle smart-match flag from each Preferences snapshot and forwards it downstream,
 * treating an absent key as true.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SubtitleSmartMatchEnabledCollector(private val unsafeFlow: FlowCollector<Boolean>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    unsafeFlow.emit(
      value[SettingsDataStore.subtitleSmartMatchEnabledKey] ?: true
    )
  }
}
