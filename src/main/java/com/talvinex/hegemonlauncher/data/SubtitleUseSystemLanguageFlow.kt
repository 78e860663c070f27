/*
 * Exposes the subtitle use-system-language flag as a Flow. Every collect call collects upstream
 * through SubtitleUseSystemLanguageCollector.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubtitleUseSystemLanguageFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(SubtitleUseSystemLanguageCollector(collector))
  }
}
