/*
 * Acts as one callback class whose kind picks one of thirty bodies. Almost all of them write the
 * incoming value, or something derived from it, into the shared mutable state target. Kinds 2, 20
 * and 22 read target instead of writing it, and kind 14 does nothing. Only kind 1 tolerates a null
 * target; the other bodies that touch it assert it is non-null.
 */
package app.cache.queries

import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.screensaver.ui.ShownImage
import toggle.ToggleChoice

/**
 * Merged one-argument callbacks; [kind] selects the body. Most of them store their
 * argument in [target].
 */
class StateSetterLambda(
    val kind: Int,
    val target: e0.c0_2<Any?>?,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?): Any? {
        val state = target
        when (kind) {
            0 -> {
                val choice = argument as ToggleChoice
                // Stores choice.on when the toggle is on and choice.off otherwise, not the choice
                // itself.
                state!!.value = if (choice.isOn) choice.on else choice.off
            }
            1 -> {
                val list = argument as List<*>?
                if (state != null) {
                    state.value = list
                }
            }
            2 -> {
                // Here target holds a function, which is called with the offset; its result is
                // discarded.
                val offset = argument as y0.b_2?
                (state!!.value as (Any?) -> Any?).invoke(offset)
            }
            3 -> state!!.value = argument as Q0.u_2?
            4 -> state!!.value = argument as Q0.u_2?
            5 -> state!!.value = argument as Q0.u_2?
            6 -> {
                // Kinds 6, 7, 25 and 26 share this body: the focus state is cast to x0.y_2 and the
                // result of its b() is stored.
                val focusState = argument as x0.x_2
                state!!.value = (focusState as x0.y_2).b()
            }
            7 -> {
                val focusState = argument as x0.x_2
                state!!.value = (focusState as x0.y_2).b()
            }
            8 -> {
                val image = argument as ShownImage?
                state!!.value = image
            }
            9 -> {
                // Kinds 9, 10, 16 to 19, 24 and 27 wrap the packed value in a new p1.m_2 rather
                // than storing the argument object.
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            10 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            11 -> {
                val flag = argument as Boolean
                state!!.value = flag
            }
            12 -> {
                val text = argument as String
                state!!.value = text
            }
            13 -> {
                val id = argument as String
                state!!.value = id
            }
            14 -> {
                // Ignores the new state.
            }
            15 -> {
                val event = argument as String
                // Only events that start with error: change the state, and the prefix is dropped:
                // error:timeout stores timeout. Any other event leaves the value untouched.
                if (event.startsWith("error:", false)) {
                    state!!.value = event.removePrefix("error:")
                }
            }
            16 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            17 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            18 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            19 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            20 -> {
                val drawScope = argument as B0.d_2
                // Draws rather than stores: target holds the image, and when there is none the
                // area is filled with a fixed color.
                val image = state!!.value as z0.F_2?
                if (image == null) {
                    B0.d_2.k(drawScope, z0.D_2.c(-16316140), 0L, 0L, 0.0f, null, null, 0, 126)
                } else {
                    // Destination size: the draw area's width and height truncated to whole pixels.
                    B0.d_2.v(
                        drawScope, image, 0L, 0L,
                        (java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt()).toInt().toLong() shl 32) or
                            (java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt()).toInt().toLong() and 0xffffffffL),
                        0.0f, null, 0, 998,
                    )
                }
            }
            21 -> {
                val coordinates = argument as Q0.u_2
                // Stores the result of P(0L) on the coordinates, wrapped in y0.b_2.
                val position = coordinates.P(0L)
                state!!.value = y0.b_2(position)
            }
            22 -> {
                val id = argument as String
                // This is the only kind that returns something other than Unit: the list mapped to
                // id, or null when the map has no entry for it.
                return (state!!.value as Map<*, *>)[id] as List<*>?
            }
            23 -> {
                val movie = argument as Movie
                state!!.value = movie
            }
            24 -> {
                val size = argument as p1.m_2
                val packed = size.a
                state!!.value = p1.m_2(packed)
            }
            25 -> {
                val focusState = argument as x0.x_2
                state!!.value = (focusState as x0.y_2).b()
            }
            26 -> {
                val focusState = argument as x0.x_2
                state!!.value = (focusState as x0.y_2).b()
            }
            27 -> {
                val packed = (argument as p1.m_2).a
                state!!.value = p1.m_2(packed)
            }
            28 -> {
                // Kind 28 writes 0 and the else branch writes 1, each only on true; false leaves
                // the state unchanged. Any kind above 28 lands in else.
                if (argument as Boolean) {
                    state!!.value = 0
                }
            }
            else -> {
                if (argument as Boolean) {
                    state!!.value = 1
                }
            }
        }
        return Unit
    }
}
