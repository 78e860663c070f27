/*
 * Focus-change callback for the add-secondary button at one index: it copies each focus flag into
 * shared state and logs it at verbose level.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.util.AppLogger

/** Tracks focused state for button index. */
class FocusedButtonState(
    private val index: Int,
    private val buttonFocused: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        buttonFocused.value = it
        AppLogger.v("ButtonFocus", "add_secondary_$index isFocused=$it")
    }
}
