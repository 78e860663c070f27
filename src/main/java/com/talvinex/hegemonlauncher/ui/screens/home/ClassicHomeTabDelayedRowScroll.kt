package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import kotlinx.coroutines.delay

/**
     * Delayed re-trigger of the row scroll for the content row recorded by the spotlight expansion state.
     */
    suspend fun classicHomeTabDelayedRowScroll() {
      // This is a cancellable wait, so cancelling the caller within 150 ms skips the scroll
      // entirely.
      delay(150)
      // A null region, or one without "content_row" in its name, does nothing.
      SpotlightExpansionState.lastFocusedRegion?.let { region ->
        if (region.contains("content_row")) {
          LeanbackNavigationHandler.scrollToRow(region)
        }
      }
    }
