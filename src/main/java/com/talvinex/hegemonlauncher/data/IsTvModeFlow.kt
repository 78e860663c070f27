/*
 * Maps each upstream UI mode preference to a Boolean; TV and TOUCH are fixed, while AUTO asks
 * UiModeUtils for the effective mode type.
 */
package com.talvinex.hegemonlauncher.data

import android.content.res.Configuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Emits whether TV mode is active for the stored UI mode preference.
 */
class IsTvModeFlow(
  private val upstream: Flow<UiModePref>,
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.map { pref ->
      when (pref) {
        UiModePref.TV -> true
        UiModePref.TOUCH -> false
        // This is checked only when a preference arrives, so a device mode change on its own emits
        // nothing.
        UiModePref.AUTO -> UiModeUtils.getEffectiveUiModeType() == Configuration.UI_MODE_TYPE_TELEVISION
      }
    }.collect(collector)
  }
}
