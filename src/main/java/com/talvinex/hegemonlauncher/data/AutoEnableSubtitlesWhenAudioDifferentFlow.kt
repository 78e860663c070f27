/*
 * Wraps the preferences stream so that each collection yields the subtitle auto-enable flag. The
 * key lookup and the default for each snapshot are left to
 * AutoEnableSubtitlesWhenAudioDifferentCollector.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AutoEnableSubtitlesWhenAudioDifferentFlow(private val upstream: Flow<Preferences>) :
  Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(AutoEnableSubtitlesWhenAudioDifferentCollector(collector))
  }
}
