/*
 * Waits two seconds after an error, then always requests the next stream.
 */
package com.talvinex.hegemonlauncher.ui.player

import kotlinx.coroutines.delay

internal suspend fun requestNextStreamAfterError(
    requestNextStream: () -> Unit
) {
    delay(2000)
    requestNextStream()
}
