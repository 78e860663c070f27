/*
 * Applies one of seventeen small updates to a single MutableState, picked by kind. Most kinds
 * write the incoming value, or a Step or RoomsScreen built from it. Two kinds treat the state as a
 * stored action for a navigation key, and one builds a key string. The value is cast to the type
 * the kind expects, so a wrong type throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.profile.ProfileInfo
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection

/** Settings callbacks that work on one piece of UI state; [kind] picks the callback. */
class SettingsStateSetter(val kind: Int, val state: MutableState<*>) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val value = p1
        when (kind) {
            0 -> (state as MutableState<Any?>).value = value as String
            1 -> (state as MutableState<Any?>).value = value as String
            // Only the exact string kids gives Name(true); any other string gives Name(false).
            2 -> (state as MutableState<Any?>).value = Step.Name((value as String) == "kids")
            3 -> (state as MutableState<Any?>).value = Step.ConfirmDelete((value as ProfileInfo).id)
            // Only rows opens the row list; any other string opens the app list.
            4 -> (state as MutableState<Any?>).value = if ((value as String) == "rows") Step.KidsRows else Step.KidsApps
            5 -> {
                val id = value as String
                (state as MutableState<Any?>).value = if (id.isEmpty()) Step.KidsRowName(null) else Step.KidsRowActions(id)
            }
            6 -> (state as MutableState<Any?>).value = RoomsScreen.Keypad(value as String)
            7 -> (state as MutableState<Any?>).value = value as String
            8 -> (state as MutableState<Any?>).value = value as String
            9 -> (state as MutableState<Any?>).value = RoomsScreen.GuestWaiting(value as String?)
            10 -> {
                val direction = value as NavigationDirection
                // RIGHT runs the action stored in state and reports the key as handled. LEFT is
                // reported as handled without running anything, and any other direction returns
                // false.
                return if (direction == NavigationDirection.RIGHT) {
                    (state.value as () -> Unit).invoke()
                    true
                } else {
                    direction == NavigationDirection.LEFT
                }
            }
            11 -> (state as MutableState<Any?>).value = value as Boolean
            12 -> (state as MutableState<Any?>).value = value as Boolean
            13 -> {
                // Only LEFT runs the stored action, which may be null.
                if ((value as NavigationDirection) != NavigationDirection.LEFT) return false
                (state.value as (() -> Unit)?)?.invoke()
                return true
            }
            14 -> (state as MutableState<Any?>).value = (value as FocusState).isFocused
            15 -> {
                val notification = value as HegemonNotification
                // The key joins the notification id and the state number; for example, id n1 with
                // 2 gives n1_2.
                return "${notification.id}_${(state.value as Number).toInt()}"
            }
            else -> {
                // The cast only checks that the value is a Boolean; state is set to false whatever
                // the value is.
                value as Boolean
                (state as MutableState<Any?>).value = false
            }
        }
        // Kinds 10, 13 and 15 return early; every other kind returns Unit.
        return Unit
    }
}
