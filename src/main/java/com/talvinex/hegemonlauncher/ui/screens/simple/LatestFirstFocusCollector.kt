package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * When focus lands on a keep-focus target while not blocked, waits 60 ms
 * and then moves focus to the latest first item (or Settings).
 */
internal class LatestFirstFocusCollector(
  private val latestBlocked: State<Boolean>,
  private val latestFirst: State<String?>,
) : FlowCollector<String?> {
  /**
   * Only keep-focus targets are acted on; every other value is ignored.
   */
  override suspend fun emit(value: String?) {
    val isOurKeepTarget = isKeepFocusTarget(value)
    // Emissions while blocked are dropped, not deferred.
    if (isOurKeepTarget && !latestBlocked.value) {
      delay(60)
      // latestFirst is read after the delay, so a change during the wait is used.
      TVFocusManager.getInstance().requestFocusWithRetry(
        60,
        25,
        latestFirst.value ?: "simple_settings",
      )
    }
  }
}
