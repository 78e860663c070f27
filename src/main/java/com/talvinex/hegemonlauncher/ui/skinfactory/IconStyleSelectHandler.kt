/*
 * Routes a picked icon style id to one of two IconStyleApplyAction constructors, chosen by kind,
 * and hides the picker first in both cases. The instance is itself a (String) -> Unit, so a picker
 * can call it directly with the chosen id. Both branches pass the same label, controller, state
 * and error holders on to the action, and the same label and addError states to
 * runIconStyleAction.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.iconstyle.IconStyleStore

// kind 0 picks from IconStyleLabels, any other kind from an IconStyleStore.
class IconStyleSelectHandler(
    val onDismiss: MutableState<Boolean>,
    val controllerSwitchLabels: Any,
    val iconStyleLabel: MutableState<String>,
    val iconStyleController: MutableState<String?>,
    val iconStateHolder: MutableIntState,
    val errorBanner: MutableState<String?>,
    val coroutineScope: MutableIntState,
    val addError: MutableState<String?>,
    val kind: Int
) : (String) -> Unit {
    override fun invoke(id: String) {
        // controllerSwitchLabels is typed Any and cast in each branch, so its runtime type must
        // match kind: IconStyleLabels for 0 and IconStyleStore for any other value, or the cast
        // throws ClassCastException.
        when (this.kind) {
            0 -> {
                setPickerVisible(onDismiss, false)
                runIconStyleAction(
                    IconStyleApplyAction(
                        id,
                        controllerSwitchLabels as IconStyleLabels,
                        iconStyleLabel,
                        iconStyleController,
                        iconStateHolder,
                        errorBanner,
                        coroutineScope,
                        0
                    ),
                    iconStyleLabel,
                    addError
                )
            }

            else -> {
                setPickerVisible(onDismiss, false)
                // This constructor takes the store first and the id second, the reverse of the
                // kind 0 call, and has no trailing 0 argument.
                runIconStyleAction(
                    IconStyleApplyAction(
                        controllerSwitchLabels as IconStyleStore,
                        id,
                        iconStyleLabel,
                        iconStyleController,
                        iconStateHolder,
                        errorBanner,
                        coroutineScope
                    ),
                    iconStyleLabel,
                    addError
                )
            }
        }
    }
}
