/*
 * Emits the stored up-next fallback seconds for TV on every preferences snapshot, using 45 when
 * unset; the stored Int passes through unchanged.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class UpNextFallbackTvSecondsFlow(
  private val upstream: Flow<Preferences>,
) : Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) {
    upstream.collect { prefs ->
      collector.emit(prefs[SettingsDataStore.getUpNextFallbackTvSecondsKey()] ?: 45)
    }
  }
}
