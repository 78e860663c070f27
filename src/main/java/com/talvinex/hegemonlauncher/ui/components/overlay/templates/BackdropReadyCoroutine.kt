/*
 * Sets backdropReady at once for a transparent background; otherwise waits 500 ms and forces it
 * true if the image load never did.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun markBackdropReady(transparentBackground: Boolean, backdropReady: MutableState<Boolean>) {
    if (transparentBackground) backdropReady.value = true
    delay(500)
    // 超时兜底：背景图仍未就绪时也显示内容
    if (!backdropReady.value) {
        backdropReady.value = true
    }
}
