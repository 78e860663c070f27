package com.talvinex.hegemonlauncher.ui.screens.discover

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/** Logs the secondary criteria counts and re-requests focus on the first add button. */
internal suspend fun logSecondaryCriteria(
    secondaryCriteria: List<SecondaryCriterion>,
    availableSecondary: List<SecondaryCriterion>,
) {
    // Counts are logged once, before either focus attempt.
    AppLogger.d(
        "SecondaryCriteria",
        "${secondaryCriteria.size} active, ${availableSecondary.size} available",
    )

    // Request focus on the first add button after each delay.
    for (delayMs in listOf(80L, 180L)) {
        // Delays add up, so the two attempts run about 80 ms and 260 ms after the call.
        delay(delayMs)
        val targetId =
            when {
                // Only the first add button is targeted; with no available criteria nothing is
                // requested.
                availableSecondary.isNotEmpty() -> "add_secondary_0"
                else -> null
            }
        if (targetId != null) {
            AppLogger.d("SecondaryCriteria", "requesting focus on $targetId")
            TVFocusManager.getInstance().requestFocus(0L, targetId)
        }
    }
}
