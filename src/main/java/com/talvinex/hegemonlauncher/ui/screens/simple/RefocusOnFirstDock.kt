/*
 * Collects the focus manager's focus-state flow, handing each focused id to
 * LatestFirstFocusCollector, which may then move focus to latestFirst.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun refocusOnFirstDock(
  latestBlocked: State<Boolean>,
  latestFirst: State<String?>,
) {
  TVFocusManager.getInstance().currentFocusState.collect(LatestFirstFocusCollector(latestBlocked, latestFirst))
}
