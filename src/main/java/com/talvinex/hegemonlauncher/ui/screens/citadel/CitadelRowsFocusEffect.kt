/*
 * Follows the focus manager's current focus id, letting FocusedRowCollector translate it into
 * focusedRow's row index.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

private suspend fun CitadelRowsFocusEffect(focusedRow: MutableState<Int?>) {
    TVFocusManager.getInstance().currentFocusState.collect(FocusedRowCollector(focusedRow))
}
