/*
 * One callback class whose opCode picks among three jobs. opCode 0 moves the rooms flow into
 * HostWaiting with the given label, while 1 and 2 run as DisposableEffect bodies that install a
 * direction handler for roomId and clean up on dispose. The argument is a String for opCode 0 and
 * an effect scope otherwise, so callers must pair them.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class FocusRegisterLambda(
    private val roomId: String,
    private val waitingState: MutableState<Any>,
    private val opCode: Int,
) : (Any) -> Any {

    override fun invoke(confirmLabel: Any): Any {
        when (opCode) {
            0 -> {
                // Unit is returned only because the function type requires Any.
                waitingState.value = RoomsScreen.HostWaiting(roomId, confirmLabel as String)
                return Unit
            }
            1 -> {
                val effectScope = confirmLabel as DisposableEffectScope
                // The handler is set when the effect enters; the returned result runs the
                // category-item cleanup for the same roomId when it leaves.
                TVFocusManager.Companion.getInstance().setDirectionHandler(SettingsStateSetter(10, waitingState), roomId)
                return effectScope.onDispose { disposeSettingsCategoryItem(roomId) }
            }
            else -> {
                val effectScope = confirmLabel as DisposableEffectScope
                // Same as above, but with setter code 13 and the menu-item cleanup.
                TVFocusManager.Companion.getInstance().setDirectionHandler(SettingsStateSetter(13, waitingState), roomId)
                return effectScope.onDispose { disposeSettingsMenuItem(roomId) }
            }
        }
    }
}
