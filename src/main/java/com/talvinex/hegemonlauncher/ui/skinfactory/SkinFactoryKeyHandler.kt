/*
 * Routes D-pad events in the skin editor. While a colour picker session is open, left and right
 * change the colour channel tied to the focused element and push a picker mutation. Otherwise,
 * when a slider row is selected, the arrow keys nudge its value, and centre, enter or back clear
 * the repeat state. A one-element array shared with the caller records a key whose later key-up
 * must also be swallowed. installKeyHandler puts the handler in SkinFactoryKeys while the effect
 * is active and clears it on dispose.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.view.KeyEvent
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.editor.Control
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection

/** D-pad handling for the skin editor: adjusts the open colour picker's focused channel or the selected slider. */
private class SkinFactoryKeyHandler(
    private val heldKey: IntArray,
    private val focusManager: TVFocusManager,
    private val pickerSession: MutableState<PickerSession?>,
    private val controller: SkinFactoryController,
    private val edits: MutableState<Int>,
    private val selected: MutableState<Int?>,
    private val section: MutableState<EditorSection>,
    private val repeat: MutableState<Int?>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val code = event.keyCode
        // A key-up of a key already handled on key-down is consumed.
        if (event.action == KeyEvent.ACTION_UP && code == heldKey[0]) {
            // The slot is reset to -1, so only the first matching key-up is swallowed.
            heldKey[0] = -1
            return true
        }

        // While a picker is open, slider handling is skipped entirely. Keys other than left or
        // right on a channel fall through and return false.
        pickerSession.value?.let { session ->
            val channel = channelForFocus(focusManager.currentFocusedId)
            if (channel != null && (code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // A key held past six auto-repeats switches to hard adjustment; for example, a
                    // repeatCount of 7 gives hard = true.
                    session.model.adjustChannel(
                        channel, if (code == KeyEvent.KEYCODE_DPAD_RIGHT) +1 else -1,
                        hard = event.repeatCount > 6,
                    )
                    controller.mutate(PickerMutation(session, 0))
                    edits.value += 1
                }
                // Both key-down and key-up are consumed, but only key-down changes the channel.
                return true
            }
            // Any other key is not consumed here.
        } ?: run {
            // A missing or out-of-range selection makes getOrNull return null, so no slider is
            // handled.
            val row = selected.value?.let { section.value.entries.getOrNull(it) }
            val control = row?.control

            if (row != null && control is Control.Slider) {
                val horizontal = code == KeyEvent.KEYCODE_DPAD_LEFT || code == KeyEvent.KEYCODE_DPAD_RIGHT
                val vertical = code == KeyEvent.KEYCODE_DPAD_UP || code == KeyEvent.KEYCODE_DPAD_DOWN
                val handled = horizontal || vertical
                // A non-down action on an arrow key is consumed without effect, while any other
                // key returns false.
                if (event.action != KeyEvent.ACTION_DOWN) return handled

                // Left and right step the slider linearly, and up and down step it exponentially
                // in the matching direction.
                return when (code) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        nudgeSlider(controller, row, control, -1, exponential = false); true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        nudgeSlider(controller, row, control, +1, exponential = false); true
                    }

                    KeyEvent.KEYCODE_DPAD_UP -> {
                        nudgeSlider(controller, row, control, +1, exponential = true); true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        nudgeSlider(controller, row, control, -1, exponential = true); true
                    }

                    KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // Clear the state and remember the key so its key-up is consumed too.
                        repeat.value = null
                        heldKey[0] = code
                        true
                    }

                    else -> false
                }
            }
        }
        // This is reached when neither branch consumed the key.
        return false
    }
}

/** Installs the editor's key handler for as long as the effect is active. */
private fun DisposableEffectScope.installKeyHandler(
    heldKey: IntArray,
    focusManager: TVFocusManager,
    pickerSession: MutableState<PickerSession?>,
    controller: SkinFactoryController,
    edits: MutableState<Int>,
    selected: MutableState<Int?>,
    section: MutableState<EditorSection>,
    repeat: MutableState<Int?>,
): DisposableEffectResult {
    SkinFactoryKeys.handler = SkinFactoryKeyHandler(
        heldKey, focusManager, pickerSession, controller, edits, selected, section, repeat,
    )
    return onDispose { SkinFactoryKeys.handler = null }
}
