/*
 * Exposes the enabled screensaver themes as a Flow. Each collect reads upstream again and emits a
 * set recomputed by ScreensaverThemesCollector for every Preferences snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScreensaverThemesFlow(private val upstream: Flow<Preferences>) : Flow<Set<ScreensaverTheme>> {
  override suspend fun collect(collector: FlowCollector<Set<ScreensaverTheme>>) {
    upstream.collect(ScreensaverThemesCollector(collector))
  }
}
