/*
 * Handles one close request for the overlay by dismissing a single open layer. When closeTrigger
 * is set, it calls focusManager.resetCloseOverlay and then checks the states in a fixed priority:
 * rename, confirmation, color picker, delete, add, combine and styles. The first active state is
 * cleared. For rename, add, combine and styles, focus is moved back by a coroutine launched in
 * scope. If no state is active, closeOrConfirmDiscard handles the close using the draft.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun handleOverlayClose(
    focusManager: TVFocusManager,
    scope: CoroutineScope,
    onClose: () -> Unit,
    closeTrigger: State<Boolean>,
    renaming: MutableState<Boolean>,
    confirmAction: MutableState<(() -> Unit)?>,
    picker: MutableState<ColorSession?>,
    context: Context,
    customColors: MutableState<List<Color>>,
    deleting: MutableState<Pair<String, String>?>,
    adding: MutableState<Boolean>,
    combining: MutableState<Boolean>,
    showStyles: MutableState<Boolean>,
    draft: MutableState<IconSet?>
) {
    if (closeTrigger.value) {
        focusManager.resetCloseOverlay()
        // Only the first true branch runs, so each trigger dismisses just one layer.
        when {
            renaming.value -> { renaming.value = false; scope.launch { focusRenameOverlay(focusManager) } }
            confirmAction.value != null -> confirmAction.value = null
            picker.value != null -> closeColorPicker(focusManager, picker, context, customColors)
            deleting.value != null -> deleting.value = null
            // The 80 ms delay comes before the focus request.
            isAdding(adding) -> { adding.value = false; scope.launch { delay(80L); focusManager.requestFocus(0L, "overlay_is_add") } }
            isCombining(combining) -> { combining.value = false; scope.launch { delay(80L); focusManager.requestFocus(0L, "overlay_is_combine") } }
            isShowingStyles(showStyles) -> { setShowStyles(showStyles, false); scope.launch { delay(80L); focusManager.requestFocus(0L, "overlay_is_styles") } }
            else -> closeOrConfirmDiscard(onClose, draft, confirmAction)
        }
    }
}
