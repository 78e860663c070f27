/*
 * Runs the close sequence only when the trigger currently reads true; a false value returns at
 * once without touching focus or state.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** 當關閉觸發器為真時呼叫焦點管理員的 resetCloseOverlay，
 *  然後執行返回動作。無任何 Compose 專屬邏輯 —— 純協調。 */
suspend fun closeOnTrigger(
    closeTrigger: State<Boolean>,
    focusManager: TVFocusManager,
    onClose: () -> Unit,
    target: WallpaperTarget,
    screen: MutableState<WpExpandedCell?>,
    message: MutableState<String?>,
    liveSource: MutableState<String?>,
    daKind: MutableState<WpIconRef?>,
) {
    if (closeTrigger.value) {
        // The overlay reset happens before createBackEffect receives the callback and all four
        // state holders.
        focusManager.resetCloseOverlay()
        createBackEffect(onClose, target, screen, message, liveSource, daKind)
    }
}
