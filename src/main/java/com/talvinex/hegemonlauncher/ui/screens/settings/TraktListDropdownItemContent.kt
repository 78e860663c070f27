/*
 * Draws one Trakt list entry as text colored by whether its value equals the one sourceIdDelegate
 * holds.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Text of one Trakt list menu item, highlighted when it is the current source. */
internal class TraktListDropdownItemContent(
    val label: String,
    val value: String,
    val sourceIdDelegate: e0.c0_2<String>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            // For example, value "x" and a delegate holding "x" yields Pal.accent(). Any other
            // delegate value, including an empty one, yields Pal.textPrimary().
            val color: Long = if (value == sourceIdDelegate.getValue()) {
                Pal.accent()
            } else {
                Pal.textPrimary()
            }
            b2_2.b(label, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066)
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
