/*
 * Maps one argument to a result in the way chosen by the kind code fixed when the instance is
 * built. The cases cover a null check, string prefix tests, two-digit hex formatting of a byte,
 * reading a view's tag and parent, unwrapping a ContextWrapper and field lookups on w_2. Several
 * kinds ignore the argument and return a fresh object or a constant. Each kind casts to the type
 * it expects, so a wrong argument type throws ClassCastException.
 */
package app.ui.bindings

import C3.o_2
import C3.p_2
import C3.w_2
import C3.x_2
import E.I_2
import F.B_2
import F3.j
import G3.b_2
import K.l_2
import androidx.lifecycle.c0_2
import com.talvinex.hegemonlauncher.ui.skin.editor.ParamCatalog
import com.talvinex.hegemonlauncher.ui.state.SpotlightExpansionState
import d1.K_2
import g.g_2
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import java.lang.ref.WeakReference

class ViewCallbacks(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(it1: Any?): Any? {
        return when (kind) {
            // True only for a null argument.
            27 -> null == it1
            26 -> g_2.i.invoke()
            25 -> {
                // Forwards the flag and returns Unit, so the caller gets no value back.
                SpotlightExpansionState.setMirror(it1 as Boolean)
                Unit
            }

            24 -> (it1 as w_2).v.a
            // Yields w only when its A.a equals the argument's v.a, otherwise null; kind 22 does
            // the same.
            23 -> (it1 as w_2).w?.takeIf { it.A.a == it1.v.a }
            22 -> (it1 as w_2).w?.takeIf { it.A.a == it1.v.a }
            21 -> {
                b_2(c0_2.b(it1 as o2.c_2))
            }

            // Returns the entry's key as a Comparable, fit for use as a sort key.
            20 -> {
                (it1 as Map.Entry<*, *>).key as Comparable<*>
            }

            19 -> {
                ParamCatalog.priorityOf(it1 as Map.Entry<*, *>)
            }

            18 -> {
                val it = (it1 as String)
                // True only when neither the "element." nor the "shadow." check of K9.x_2.t
                // succeeds.
                !K9.x_2.t(it, "element.", false) && !K9.x_2.t(it, "shadow.", false)
            }

            17 -> {
                val it = it1 as String
                K9.x_2.t(it, "glass.", false)
            }

            16 -> {
                val it = it1 as String
                K9.x_2.t(it, "item.", false)
            }

            15 -> {
                j.a_2()
            }

            14 -> {
                B_2.a
                -1
            }

            13 -> {
                B_2.a
                emptyList<Any?>()
            }

            12 -> {
                // Built from the first two list elements as Ints; a list with fewer than two
                // elements throws.
                var it = it1 as List<*>
                F.z_2(
                    (it[0] as Number).toInt(),
                    (it[1] as Number).toInt()
                )
            }

            11 -> {
                // The format pads to two lowercase hex digits, for example 10 becomes "0a", and a
                // negative Byte is formatted as unsigned, so -1 becomes "ff".
                val it = it1 as Byte
                "%02x".format(it)
            }

            10 -> {
                var it = it1 as List<*>
                I_2(
                    (it[0] as Number).toInt(),
                    (it[1] as Number).toInt()
                )
            }

            9 -> {
                null
            }

            8 -> {
                val it = it1 as Byte
                "%02x".format(it)
            }

            7 -> {
                val it = it1 as View
                // The tag holds the controller either directly or behind a weak reference
                val tag = it.getTag(2131427865)
                if (tag is WeakReference<*>) {
                    // A cleared reference yields null.
                    tag.get() as o_2?
                } else if (tag is o_2) {
                    tag
                } else {
                    null
                }
            }

            6 -> {
                // Null when the parent is missing or is not a View.
                val it = it1 as View
                (it.parent as? View)
            }

            5 -> {
                val it = it1 as w_2
                // Only an x_2 gives a value, by calling m with its own A.a; any other w_2 gives
                // null.
                if (it is x_2) it.m(it.A.a) else null
            }

            4 -> {
                val it = it1 as w_2
                it.w
            }

            3 -> {
                p_2()
            }

            2, 1 -> {
                val it = it1 as Context
                // Unwraps only one level; a Context that is not a ContextWrapper gives null.
                if (it is ContextWrapper) it.baseContext else null
            }

            0 -> {
                val it = it1 as Byte
                "%02x".format(it)
            }

            else -> {
                // Reached by any kind outside 0 to 27; it reads l_2.a and returns Unit.
                val it = it1 as K_2
                l_2.a
                Unit
            }
        }
    }
}
