package com.talvinex.hegemonlauncher.ui.components.overlay

import C.y0_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import s0.c_2
import z0.D_2
import z0.t_2

@Composable
private fun SecondaryOverlayHostContent(secondaryEntry: OverlayEntry) {
    // Same background and alignment as the primary host, but with no offset or alpha animation.
    Box(
        modifier = y0_2.c
            .background(t_2.j, D_2.b),
        contentAlignment = c_2.i,
    ) {
        secondaryEntry.content()
    }
}
