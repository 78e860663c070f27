/*
 * Runs one of two callbacks chosen by `$mode`, both writing to `$state`. Mode 0 stores the
 * layout's root position relative to a packed origin. The other mode handles focus events and
 * steps a text size down toward a packed minimum.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

// Two lambdas share this class; `$velocityThreshold` holds a packed Offset in mode 0 and a packed TextUnit otherwise.
class StateUpdateLambda(val `$mode`: Int, val `$velocityThreshold`: Long, val `$state`: MutableState<Any?>) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (`$mode`) {
            0 -> {
                val it = p1 as LayoutCoordinates
                // x comes from the float bits in the high 32 bits and y from the low 32. For
                // example, root (100, 50) minus (20, 10) stores (80, 40).
                val old = it.localToRoot(Offset.Zero) - Offset(
                    Float.fromBits((`$velocityThreshold` shr 32).toInt()),
                    Float.fromBits(`$velocityThreshold`.toInt())
                )
                `$state`.value = old
            }
            else -> {
                val it = p1 as FocusState
                if (it.isFocused) {
                    // The low 32 bits hold the float value. The mask keeps the type bits in their
                    // packed position.
                    val threshold = TextUnit(
                        Float.fromBits(`$velocityThreshold`.toInt()),
                        TextUnitType(`$velocityThreshold` and 0xFF00000000L)
                    )
                    // In this mode the state must already hold a TextUnit.
                    val state = `$state`.value as TextUnit
                    if (state > threshold) {
                        // Each focused event lowers the size by 1 sp without passing the minimum,
                        // and the result is always in sp. For example, with a 12.5 sp minimum, 14
                        // becomes 13, then 12.5, and then stays there.
                        `$state`.value = TextUnit((state.value - 1f).coerceAtLeast(threshold.value), TextUnitType.Sp)
                    }
                }
            }
        }
    }
}
