package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Sends every focus change to LatestFirstFocusCollector and suspends while collecting.
 */
private suspend fun refocusOnFirstDock(
  latestBlocked: State<Boolean>,
  latestFirst: State<String?>,
) {
  TVFocusManager.instance.currentFocusState.collect(LatestFirstFocusCollector(latestBlocked, latestFirst))
}
