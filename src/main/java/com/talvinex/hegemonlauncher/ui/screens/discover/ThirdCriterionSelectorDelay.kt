package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

// Focus the first third-criterion chip after a short delay
internal suspend fun thirdCriterionSelectorDelay() {
    // The 100 ms wait lets chip 0 compose and register its focus id before the request.
    delay(100)
    val criterionChipId = "third_criterion_chip_0"
    TVFocusManager.getInstance().requestFocus(criterionChipId)
    AppLogger
}
