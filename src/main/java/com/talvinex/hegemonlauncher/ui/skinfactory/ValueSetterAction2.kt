/*
 * Wraps one of two callbacks behind a single two-argument function object, and the constructor
 * used picks which one invoke runs. Mode 0 composes IconStyleEditor with the stored text, using
 * the first argument as the Composer. Mode 1 writes the two string arguments as a Pair into the
 * stored state. Arguments of the wrong type for the mode fail their casts.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class ValueSetterAction2 : Function2<Any?, Any?, Any> {
    private val target: Any
    private val mode: Int

    constructor(state: MutableState<Pair<String, String>>) {
        mode = 1
        target = state
    }

    // The second argument does not affect the mode.
    constructor(text: String, ignored: Int) {
        mode = 0
        target = text
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (mode) {
            0 -> {
                p1 as Composer
                p2 as Int
                IconStyleEditor(updateChangedFlags(1), p1, target as String)
            }
            else -> {
                val id = p1 as String
                val name = p2 as String
                (target as MutableState<Pair<String, String>>).value = Pair(id, name)
            }
        }
        return Unit
    }
}
