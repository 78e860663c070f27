/*
 * Reads the stored diagnostic JSON from each preferences snapshot and parses it into a
 * DiagnosticResult, or emits null when the value is absent, blank or fails to parse.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.data.models.DiagnosticResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LastDiagnosticResultFlow(
  private val upstream: Flow<Preferences>,
) : Flow<DiagnosticResult?> {
  override suspend fun collect(collector: FlowCollector<DiagnosticResult?>) {
    upstream.collect { prefs ->
      val raw = prefs[SettingsDataStore.getLastDiagnosticResultKey()]
      val result = if (raw.isNullOrBlank()) {
        null
      } else {
        // A parse failure becomes null instead of ending collection.
        try {
          DiagnosticResult.fromJson(raw)
        } catch (e: Exception) {
          null
        }
      }
      // Every snapshot emits, so unrelated key changes repeat the same result.
      collector.emit(result)
    }
  }
}
