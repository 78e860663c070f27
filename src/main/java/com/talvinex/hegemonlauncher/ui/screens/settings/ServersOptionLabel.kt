package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * The servers entry's label: drawn in [Pal]'s accent color for a server row,
 * in its muted color otherwise.
 */
internal class ServersOptionLabel(
    private val serversLabel: String,
    private val isServerRow: Boolean,
) : (C.u0_2, e0.q_2, Int) -> Unit {
    override fun invoke(
        scope: C.u0_2,
        composer: e0.q_2,
        intValue: Int,
    ) {
        if (composer.Y(intValue and 1, (intValue and 0x11) != 16)) {
            val text = serversLabel

            val color: Long
            // This is the reverse of the source entries' test on isServerRow, so a source entry
            // and the servers entry never both take the accent.
            if (isServerRow) {
                color = Pal.accent
            } else {
                color = Pal.muted
            }
            W.b2_2.b(text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066)
        } else {
            composer.b0()
        }
    }
}
