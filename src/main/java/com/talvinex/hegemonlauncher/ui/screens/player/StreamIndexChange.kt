/*
 * Adapts an index callback into a Boolean listener that forwards its fixed list position only for
 * true; false does nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import kotlin.jvm.functions.Function1

/** Reports [index] when invoked with true. */
internal class StreamIndexChange(val onIndexChanged: Function1<Int, Unit>, val index: Int) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) onIndexChanged(index)
    }
}
