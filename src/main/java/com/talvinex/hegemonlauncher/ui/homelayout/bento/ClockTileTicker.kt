package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay

/** Refreshes the produced clock time every 15 seconds. */
internal suspend fun ProduceStateScope<Long>.tickClock() {
    // Runs until produceState cancels the coroutine on leaving composition.
    while (true) {
        value = System.currentTimeMillis()
        // The shown time can lag the real clock by up to 15 seconds.
        delay(15_000)
    }
}
