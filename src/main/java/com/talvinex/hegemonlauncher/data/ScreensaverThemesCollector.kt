/*
 * Builds the set of enabled screensaver themes from two stored id sets, one of ids switched on and
 * one of ids switched off, and emits it for every snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import kotlinx.coroutines.flow.FlowCollector

class ScreensaverThemesCollector(private val unsafeFlow: FlowCollector<Set<ScreensaverTheme>>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing key reads as an empty set, so in a store with neither key every theme falls back
    // to ScreensaverTheme.defaults.
    val themesOn =
      value[SettingsDataStore.screensaverThemesOnKey] ?: emptySet<String>()
    val themesOff =
      value[SettingsDataStore.screensaverThemesOffKey] ?: emptySet<String>()
    // Every theme value is tested, so stored ids that match no theme are ignored. An id present in
    // both sets is dropped, and when both sets are empty the result holds exactly the themes in
    // defaults.
    unsafeFlow.emit(
      ScreensaverTheme.values()
        .filter { theme ->
          // Disabled wins over enabled; themes in neither set use the defaults
          when {
            themesOff.contains(theme.id) -> false
            themesOn.contains(theme.id) -> true
            else -> theme in ScreensaverTheme.defaults
          }
        }
        .toSet()
    )
  }
}
