/*
 * Draws one personal list entry as text in Pal.textPrimary() with no highlight for the current
 * list. It passes h1.x_2.C where the other item contents pass null.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Text of one personal list menu item. */
internal class PersonalListDropdownItemContent(
    val label: String
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        // When composer.Y returns false, only composer.b0() runs and no text is emitted.
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            b2_2.b(label, null, Pal.textPrimary(), 0L, null, h1.x_2.C, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                    196608, 0, 131034)
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
