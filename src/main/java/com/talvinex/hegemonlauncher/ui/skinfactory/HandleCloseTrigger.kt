/*
 * Runs one close step each time closeTrigger is true. Each step resets the close request first,
 * then handles only the first open layer it finds. With nothing open, a modified draft asks for
 * confirmation and an unmodified one dismisses.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Closes the innermost open layer: rename field, confirm dialog, color picker, then the overlay itself.
internal fun handleCloseTrigger(
    focusManager: TVFocusManager, renameScope: CoroutineScope,
    closeTrigger: State<Boolean>, renaming: MutableState<Boolean>, confirm: MutableState<Boolean>,
    picker: MutableState<PickerSession?>, context: Context, customColors: MutableState<List<Int>>,
    draft: SkinDraft, onDismiss: () -> Unit,
) {
    // A false trigger does nothing, so the function can run on every change of the trigger.
    if (!closeTrigger.value) return
    // The reset runs before any branch, including the final dismiss.
    focusManager.resetCloseOverlay()
    when {
        // focusNameField suspends for its delay, so it is launched in renameScope rather than
        // called directly.
        renaming.value -> { renaming.value = false; renameScope.launch { focusNameField(focusManager) } }
        readFlag(confirm) -> confirm.value = false
        // An open picker is closed through applyPickedColor, which receives the context and custom
        // colors.
        picker.value != null -> applyPickedColor(focusManager, picker, context, customColors)
        else -> if (draft.isModified) confirm.value = true else onDismiss()
    }
}
