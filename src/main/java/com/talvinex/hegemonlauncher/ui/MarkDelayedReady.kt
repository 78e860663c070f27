package com.talvinex.hegemonlauncher.ui

import kotlinx.coroutines.delay

/**
 * Sets [MainActivity.delayedReady] once 360 ms have passed.
 */
internal suspend fun MainActivity.markDelayedReady() {
    // This suspends, so cancelling the caller before 360 ms leaves delayedReady unset.
    delay(360)
    delayedReady.value = true
}
