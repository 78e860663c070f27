/*
 * Wraps one settings-screen click handler in a no-argument function object whose untyped fields
 * are cast according to kind. Kind 0 opens a category, 1 applies an internal-player choice and
 * closes a dialog, 2 forwards to handlePinKey, and any other kind edits a PIN buffer. The two
 * secondary constructors build kinds 3 and 1, placing their values in the slots invoke casts them
 * from.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Click actions of the settings screens; [kind] selects which one runs. */
class SettingsScreenAction(
    val index: Int,
    val kind: Int,
    val state: Any?,
    val argument: Any?,
    val callback: Any?,
) : () -> Unit  {
    
    /**
     * Puts pinLength in index, the key in argument and onPinComplete in callback, which is where
     * the PIN branch reads them.
     */
    constructor(pinLength: Int, onPinComplete: (String) -> Unit, pinState: MutableState<String>, key: String) : 
        this(pinLength, 3, pinState, key, onPinComplete)
    
    constructor(index: Int, scope: CoroutineScope, settingsStore: SettingsDataStore, dialogState: MutableState<Boolean>) : 
        this(index, 1, dialogState, settingsStore, scope)
    
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // first() throws when the category has no pages, before any state has been
                // changed.
                val pages = SettingsMenuModel.categories[index].pages
                val firstPage = pages.first()
                val selectedIndexState = state as MutableState<Int?>
                selectedIndexState.value = index
                val selectedTabState = argument as MutableState<Int>
                selectedTabState.value = firstPage
                val tag = "app_settings_menu_item_$firstPage"
                val scope = callback as CoroutineScope
                scope.launch { focusWhenReady(tag) }
            }
            1 -> {
                val settingsStore = argument as SettingsDataStore
                (callback as CoroutineScope).launch {
                    settingsStore.handleInternalPlayerSetting(index)
                }
                val dialogState = state as MutableState<Boolean>
                // The dialog closes at once, without waiting for the launched store call to
                // finish.
                dialogState.value = false
            }
            2 -> {
                handlePinKey(index, state as (String) -> Unit, argument as String, callback as (String) -> Unit)
            }
            else -> {
                val value = argument as String
                val pinState = state as MutableState<String>
                if (value == "<") {
                    pinState.value = K9.q_2.E(pinState.value)
                } else if (value == "OK") {
                    // OK submits only at the minimum length, 6 when index is 6 and 4 otherwise:
                    // with index 4, "123" stays in the buffer, while "1234" is cleared from it and
                    // then passed to the callback.
                    if (pinState.value.length >= if (index == 6) 6 else 4) {
                        val submit = pinState.value
                        pinState.value = ""
                        val onPinComplete = callback as (String) -> Unit
                        onPinComplete(submit)
                    }
                } else if (pinState.value.length < index) {
                    pinState.value += value
                }
            }
        }
    }
}
