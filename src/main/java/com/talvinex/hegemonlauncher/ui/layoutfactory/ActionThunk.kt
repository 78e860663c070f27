/*
 * Runs one of five click actions chosen by mode, and each branch reads first, second, third and
 * flag as different types, so a caller must pass the types that branch casts to or invoke throws
 * ClassCastException. Parameter cycling builds the next value and hands it to the controller as a
 * DraftParamSetter edit. The other branches pass text to callbacks, toggle a spotlight source in
 * both the local config state and the view model, open member actions, or submit trimmed input
 * after hiding the keyboard.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomMember
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.ui.screens.settings.RoomsScreen
import com.talvinex.hegemonlauncher.ui.screens.settings.isSourceEnabled
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skinfactory.hideKeyboard
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

class ActionThunk(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean,
    private val ref: MutableState<Any?>,
    private val third: Any?,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                // When flag is set, the branch only sets ref to true and leaves the parameter
                // unchanged.
                if (flag) {
                    ref.value = true
                    return
                }
                val p = first as Param
                // Enum wraps to the next option, int steps and wraps to min, bool toggles.
                val next: Any =
                    when (p) {
                        is EnumParam -> {
                            // With options [a, b, c] and current value c, index is 2 + 1 = 3, and
                            // 3 % 3 picks a. A value that is not in the list gives -1, which is
                            // raised to 0, so the second option is chosen.
                            val index = p.options.indexOf(second as String).coerceAtLeast(0) + 1
                            p.options[index % p.options.size]
                        }
                        is BoolParam -> !(second as Boolean)
                        is IntParam -> {
                            val v = (second as Number).toInt() + p.step
                            // With step 2, max 10 and current 9, v is 11, so the value wraps to
                            // min rather than carrying the overshoot.
                            if (v > p.max) p.min else v
                        }
                        else -> return
                    }
                (third as LayoutFactoryController).edit(DraftParamSetter(p, next, 0))
            }
            1 -> {
                // Nothing runs unless flag is set, and the text callback fires before the second
                // callback.
                if (flag) {
                    ref.value = true
                    val text = (third as MutableState<String>).value
                    (first as (String) -> Unit)(text)
                    (second as () -> Unit)()
                }
            }
            2 -> {
                val type = first as SpotlightSourceType
                // Sources for which isSourceEnabled returns false are left untouched.
                if (!isSourceEnabled(flag, ref, type)) return
                val c = third as MutableState<SpotlightConfig>
                val newEnabled = if (c.value.enabledSources.contains(type)) {
                    c.value.enabledSources - type
                } else {
                    c.value.enabledSources + type
                }
                // The new config goes to the local state first and then to the view model.
                val newSc = c.value.copy(enabledSources = newEnabled)
                c.value = newSc
                (second as SpotlightViewModel).updateSpotlightConfig(newSc)
            }
            3 -> {
                val m = first as RoomMember
                // contentEquals compares key bytes, so a member whose key equals second never
                // opens member actions.
                if (!m.userKey.contentEquals(second as ByteArray) && flag) {
                    ref.value = RoomsScreen.MemberActions((third as RoomsScreen.Detail).roomHex, m)
                }
            }
            else -> {
                // Any mode other than 0 to 3 lands here.
                val sr = third as MutableState<String>
                if (flag) {
                    hideKeyboard(second as Context, ref)
                    (first as (String) -> Unit)(sr.value.trim())
                }
            }
        }
    }
}
