/*
 * Wraps one parameter in a function whose mode picks an int step, an upper-bound check, or removal
 * from a draft.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

class ParamTransform(
    private val p: Param<*>,
    private val mode: Int,
) : (Any?) -> Any? {

    override fun invoke(v: Any?): Any? =
        when (mode) {
            // With step 2, an input of 4 becomes 6, and mode 1 with max 10 then returns true for
            // 6.
            0 -> (v as Int) + (p as IntParam).step
            1 -> (v as Int) <= (p as IntParam).max
            else -> {
                (v as LayoutDraft).removeParam(p)
                Unit
            }
        }
}
