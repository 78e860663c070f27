/*
 * Turns the preferences stream into the audio preferred language. Each collect wraps the caller's
 * collector and collects upstream again, which gives one emitted value per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioPreferredLanguageFlow(private val upstream: Flow<Preferences>) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    upstream.collect(AudioPreferredLanguageCollector(collector))
  }
}
