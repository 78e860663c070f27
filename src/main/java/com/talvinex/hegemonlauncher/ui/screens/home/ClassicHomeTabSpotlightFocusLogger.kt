/*
 * Writes one info log line under the HomeScreen tag with the spotlight's current focus flag and
 * height.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import com.talvinex.hegemonlauncher.util.AppLogger

/** Log spotlight focus and height state. */
    suspend fun classicHomeTabSpotlightFocusLogger(
      isSpotlightFocused: MutableState<Boolean>,
      spotlightHeight: State<Dp>,
    ) {
      // Both values are read once when called, so each line is a snapshot and does not follow
      // later changes.
      AppLogger.i(
          "HomeScreen",
          "Spotlight state: " +
              "focused=${isSpotlightFocused.value}, " +
              "height=${spotlightHeight.value}",
      )
    }
