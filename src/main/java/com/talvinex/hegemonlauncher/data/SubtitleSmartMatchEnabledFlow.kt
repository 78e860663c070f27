/*
 * Adapts the preferences stream into the subtitle smart-match flag. Each collect wraps the given
 * collector in SubtitleSmartMatchEnabledCollector and then collects the upstream flow.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleSmartMatchEnabledFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(SubtitleSmartMatchEnabledCollector(collector))
  }
}
