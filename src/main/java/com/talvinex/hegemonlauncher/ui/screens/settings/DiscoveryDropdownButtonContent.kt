/*
 * Draws the face of the public discovery method dropdown button. It looks up the label of the
 * current choice from discoveryOptions and publicDiscoveryMethodDelegate, and falls back to a
 * string resource prompt when nothing matches. It then lays out that text before an arrow icon.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import H6.K3_2
import W.b2_2
import com.talvinex.hegemonlauncher.R

/**
 * Content of the public list discovery method dropdown button: the label of the selected
 * method (or a "select method" prompt) followed by a dropdown arrow.
 */
internal class DiscoveryDropdownButtonContent(
    val discoveryOptions: List<n9.j<String, String>>,
    val publicDiscoveryMethodDelegate: e0.c0_2<String>
) : B9.f_2<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val rowScope = scope as C.u0_2
        val composer = composerArg as e0.q_2
        var changed = (changedArg as Number).toInt()
        if ((changed and 6) == 0) {
            changed = changed or if (composer.g(rowScope)) 4 else 2
        }
        // The body runs only when composer.Y returns true; otherwise composer.b0() is called and
        // nothing is drawn.
        if (composer.Y(changed and 1, (changed and 0x13) != 18)) {
            // Compares each option's v with the delegate's value and keeps the i of the first
            // match. With duplicate v values the earlier option wins, and an empty list or no
            // match gives null.
            val selectedLabel = discoveryOptions.firstOrNull { it.v == publicDiscoveryMethodDelegate.getValue() }?.i
            composer.h0(1074170509)
            val label = selectedLabel ?: I6.N_2.b(R.string.public_lists_select_method, composer)
            composer.r(false)
            b2_2.b(label, C.d_2.C(rowScope.b(1.0f, true), 0.0f, 4, 1), 0L, 0L, null, null, null, 0L, null, o1.k_2(5), 0L, 0,
                    false, 0, 0, null, composer, 0, 0, 130556)
            W.m0_2.b(K3_2.a(), "Dropdown", null, 0L, composer, 48, 12)
        } else {
            composer.b0()
        }
        return n9.z_2.a
    }
}
