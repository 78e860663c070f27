package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.model.ContentSource
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * One source-menu entry's label: the entry whose source matches the current
 * `source` selection, unless this is a server row, is drawn in [Pal]'s accent
 * color, everything else in its muted color.
 */
internal class SourceOptionLabel(
    private val label: String,
    private val value: ContentSource,
    private val isServerRow: Boolean,
    private val source: e0.c0_2<Any?>,
) : (C.u0_2, e0.q_2, Int) -> Unit {
    override fun invoke(
        scope: C.u0_2,
        composer: e0.q_2,
        intValue: Int,
    ) {
        if (composer.Y(intValue and 1, (intValue and 0x11) != 16)) {
            val text = label

            val color: Long
            // On a server row no source entry takes the accent, because there the servers entry
            // does. source must hold a ContentSource or the cast throws.
            if (value == source.value as ContentSource && !isServerRow) {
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
