package com.talvinex.hegemonlauncher.ui.screens.simple

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/**
 * Hands every focus change of the focus manager to [BlockedFocusCollector].
 */
internal suspend fun refocusAfterBlocked(
  latestBlocked: State<Boolean>,
  lastPageFocus: MutableState<String?>,
) {
  // Suspends while the focus flow is collected, passing each focus id to the collector in turn.
  TVFocusManager.getInstance().currentFocusState.collect(BlockedFocusCollector(latestBlocked, lastPageFocus))
}
