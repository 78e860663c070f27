/*
 * Maps an integer mode, fixed at construction, to one of nineteen numbered branches or a fallback.
 * Each branch reads the current value of the shared state holder on every call, so it always sees
 * the latest value. Most branches turn that value into floats, pass them to methods of the input
 * and return Unit. Modes 13 and 15 instead return a packed Long wrapped in p1.k_2. Mode 0 alone
 * treats the value as AiChatUiState.
 */
package com.talvinex.hegemonlauncher.ui.ai

import E.k_2
import e0.k1_2
import m0.e_2
import p1.c_2
import p1.f_2
import z0.D_2
import z0.Q_2

/**
 * Function object that runs one of several lazy list, graphics layer or offset blocks,
 * chosen by [mode], all reading their value from [state].
 */
class GraphicsLayerBlock(val mode: Int, val state: k1_2<*>) : Function1<Any?, Any?> {
    /**
     * Both input and state.value are cast to the type each mode expects, so pairing a mode with
     * the wrong state or input type throws ClassCastException.
     */
    override operator fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val bubbles = (state.value as AiChatUiState).bubbles
                (input as k_2).q(bubbles.size, null, chatItemType(bubbles), e_2(chatItemContent(bubbles), true, 802480018))
                // The state is read again here rather than reused from above, so this check sees
                // the loading flag at this moment; when it is true, one extra call follows the
                // call for the bubbles.
                if ((state.value as AiChatUiState).isLoading) {
                    k_2.p(input, null, loadingItemContent(), 3)
                }
                return Unit
            }
            // Modes 1 and 2 form a pair for a value v: mode 1 passes v and gives c 1 only when v
            // is at most 90, while mode 2 passes v minus 180 and gives c 1 only above 90, so
            // exactly one of them gets 1. For v = 120, mode 1 passes 120 with 0 and mode 2 passes
            // -60 with 1.
            1 -> {
                (input as Q_2).i((state.value as Number).toFloat())
                (input as Q_2).f((input as Q_2).L.b() * 12.0f)
                (input as Q_2).c(if ((state.value as Number).toFloat() <= 90.0f) 1.0f else 0.0f)
                return Unit
            }
            2 -> {
                (input as Q_2).i((state.value as Number).toFloat() - 180.0f)
                (input as Q_2).f((input as Q_2).L.b() * 12.0f)
                (input as Q_2).c(if ((state.value as Number).toFloat() > 90.0f) 1.0f else 0.0f)
                return Unit
            }
            3 -> {
                (input as Q_2).c((state.value as Number).toFloat())
                return Unit
            }
            // Modes 4, 5, 9, 10, 14, 16 and 17 share this body, passing the same value to both j
            // and m; modes 3, 6, 11, 12 and 18 likewise share the body that passes it to c.
            4 -> {
                val scale = (state.value as Number).toFloat()
                (input as Q_2).j(scale)
                (input as Q_2).m(scale)
                return Unit
            }
            5 -> {
                val scale = (state.value as Number).toFloat()
                (input as Q_2).j(scale)
                (input as Q_2).m(scale)
                return Unit
            }
            6 -> {
                (input as Q_2).c((state.value as Number).toFloat())
                return Unit
            }
            7 -> {
                // Maps v to 1 + 0.55v, so 0 gives 1.0 and 1 gives 1.55; the same factor goes to j
                // and m, and u gets D_2.i(0.5f, 0.5f).
                val scale_on_press = (state.value as Number).toFloat() * 0.55f + 1.0f
                (input as Q_2).j(scale_on_press)
                (input as Q_2).m(scale_on_press)
                (input as Q_2).u(D_2.i(0.5f, 0.5f))
                return Unit
            }
            // Inverts the value, so 0.25 gives 0.75.
            8 -> {
                (input as Q_2).c(1.0f - (state.value as Number).toFloat())
                return Unit
            }
            9 -> {
                (input as Q_2).j((state.value as Number).toFloat())
                (input as Q_2).m((state.value as Number).toFloat())
                return Unit
            }
            10 -> {
                (input as Q_2).j((state.value as Number).toFloat())
                (input as Q_2).m((state.value as Number).toFloat())
                return Unit
            }
            11 -> {
                (input as Q_2).c((state.value as Number).toFloat())
                return Unit
            }
            12 -> {
                (input as Q_2).c((state.value as Number).toFloat())
                return Unit
            }
            // Masking with 0xffffffffL keeps a negative result within the low 32 bits instead of
            // sign-extending it into the high half; a result of 10 becomes low bits 0xFFFFFFF6
            // with high bits 0.
            13 -> {
                // x = 0 in the high 32 bits, y = minus the rounded pixel value in the low 32 bits
                return p1.k_2((0L shl 32) or ((-(input as c_2).l0((state.value as f_2).i)).toLong() and 0xffffffffL))
            }
            14 -> {
                (input as Q_2).j((state.value as Number).toFloat())
                (input as Q_2).m((state.value as Number).toFloat())
                return Unit
            }
            15 -> {
                // x = 0 in the high 32 bits, y = the rounded pixel value in the low 32 bits
                return p1.k_2((0L shl 32) or ((input as c_2).l0((state.value as f_2).i).toLong() and 0xffffffffL))
            }
            16 -> {
                (input as Q_2).j((state.value as Number).toFloat())
                (input as Q_2).m((state.value as Number).toFloat())
                return Unit
            }
            17 -> {
                (input as Q_2).j((state.value as Number).toFloat())
                (input as Q_2).m((state.value as Number).toFloat())
                return Unit
            }
            18 -> {
                (input as Q_2).c((state.value as Number).toFloat())
                return Unit
            }
            else -> {
                (input as Q_2).c(((state.value as Number).toFloat() * 0.45f) + 0.55f)
                // The fallback runs for any mode outside 0 to 18, including negatives, and maps v
                // to 0.55 + 0.45v, so 0 gives 0.55 and 1 gives 1.0.
                return Unit
            }
        }
    }
}
