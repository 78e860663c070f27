/*
 * Draws one discovery method entry as text whose color shows whether its value is the one
 * publicDiscoveryMethodDelegate currently holds.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import W.b2_2
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Text of one discovery method menu item, highlighted when it is the current method. */
internal class DiscoveryDropdownItemContent(
    val label: String,
    val value: String,
    val publicDiscoveryMethodDelegate: e0.c0_2<String>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as e0.q_2
        val changed = (changedArg as Number).toInt()
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            // Uses plain string equality. With value "a" and a delegate holding "a", the text gets
            // Pal.accent(); any other delegate value gives Pal.textPrimary(). Every entry with an
            // equal value is highlighted.
            val color: Long = if (value == publicDiscoveryMethodDelegate.getValue()) {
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
