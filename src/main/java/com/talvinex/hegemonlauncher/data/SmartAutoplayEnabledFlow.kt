/*
 * Emits the stored smart autoplay flag for every preferences snapshot, defaulting to false when
 * unset, so unrelated key changes repeat values.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SmartAutoplayEnabledFlow(
  private val upstream: Flow<Preferences>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect { prefs ->
      collector.emit(prefs[SettingsDataStore.getSmartAutoplayEnabledKey()] ?: false)
    }
  }
}
