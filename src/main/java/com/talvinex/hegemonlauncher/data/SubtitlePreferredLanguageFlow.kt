/*
 * Provides the subtitle preferred language as a Flow. Collecting it collects upstream through
 * SubtitlePreferredLanguageCollector, which gives one value per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitlePreferredLanguageFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    upstream.collect(SubtitlePreferredLanguageCollector(collector))
  }
}
