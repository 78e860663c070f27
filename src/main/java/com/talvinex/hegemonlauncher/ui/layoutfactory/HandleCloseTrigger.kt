/*
 * Handles one close request for the layout factory overlay, unwinding a single layer per request.
 * It does nothing unless the trigger is set, and calls resetCloseOverlay before acting. The when
 * applies only the first active state in priority order.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("LongParameterList")
// 关闭触发时逐层退出：先结束重命名、移动和确认层；草稿有改动时弹出确认，否则直接关闭。
internal fun handleCloseTrigger(
    manager: TVFocusManager,
    scope: CoroutineScope,
    closeTrigger: State<Boolean>,
    renaming: MutableState<Boolean>,
    moving: MutableState<Boolean>,
    confirm: MutableState<Boolean>,
    pendingScreen: MutableState<LayoutFactoryPendingScreen?>,
    draft: LayoutDraft,
    onDismiss: () -> Unit,
) {
    if (!closeTrigger.value) return
    manager.resetCloseOverlay()
    when {
        renaming.value -> {
            renaming.value = false
            scope.launch {
                // The 80 ms wait makes the focus request on the name field run after the rename
                // flag is cleared, not in the same step.
                kotlinx.coroutines.delay(80)
                manager.requestFocus(0L, "overlay_lf_name")
            }
        }

        moving.value -> moving.value = false

        confirm.value -> {
            confirm.value = false
            pendingScreen.value = null
        }

        // Example: with rename, move and confirm all false and a dirty draft, the first request
        // opens confirm; a second clears confirm and pendingScreen instead of dismissing.
        draft.isDirty -> confirm.value = true

        else -> onDismiss()
    }
}
