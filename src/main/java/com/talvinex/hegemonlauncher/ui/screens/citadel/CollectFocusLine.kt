/*
 * Feeds each focused-key value from TVFocusManager into focusedLine via CitadelFocusLineCollector,
 * suspending while collection runs.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal suspend fun collectFocusLine(focusedLine: MutableState<Int?>) {
    TVFocusManager.getInstance().focusedKey.collect(CitadelFocusLineCollector(focusedLine))
}
