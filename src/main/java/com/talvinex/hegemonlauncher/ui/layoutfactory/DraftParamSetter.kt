/*
 * Captures a parameter and a value, and when invoked on a layout draft writes that value through
 * setParam; the mode does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

class DraftParamSetter(
    private val p: Param<*>,
    private val v: Any?,
    private val mode: Int,
) : (LayoutDraft) -> Unit {

    override fun invoke(d: LayoutDraft) {
        when (mode) {
            0 -> d.setParam(p, v)
            else -> d.setParam(p, v)
        }
    }
}
