/*
 * Suspends 60 ms before choosing a target, so the confirm flag is read after the wait and a toggle
 * during it changes which id the manager is asked to focus.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

// 确认层打开时聚焦“保存”，否则聚焦关闭按钮。
internal suspend fun focusConfirmOrCloseAfterDelay(
    manager: TVFocusManager,
    confirmDelegate: MutableState<Boolean>,
) {
    kotlinx.coroutines.delay(60L)
    val target = if (confirmDelegate.value) {
        "overlay_lf_confirm_save"
    } else {
        "overlay_lf_close"
    }
    manager.requestFocus(0L, target)
}
