/*
 * Builds a reusable modifier chain for the player side panel: it sizes the panel to the full
 * available height and a fixed share of the width, insets it with padding, then hands glassPanel a
 * shape, a near-opaque background with a border as the fallback modifier, and the DIALOG skin
 * element.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement

/**
 * Applied before the 40.dp padding, so the padding eats into this share: with 1000dp available,
 * the panel takes 450dp and leaves 370dp inside.
 */
private const val SIDE_PANEL_WIDTH_FRACTION = 0.45f

/** Player side panel. Standard DIALOG glass styling, full height and 45% of the available width. */
@Composable
fun Modifier.playerSidePanel(): Modifier = this
    .fillMaxHeight()
    .fillMaxWidth(SIDE_PANEL_WIDTH_FRACTION)
    .padding(40.dp)
    .glassPanel(
        shape      = Shp.itemUp(),
        fallback   = Modifier
            .background(Pal.toneL.copy(alpha = 0.97f), Shp.dialog())
            .border(Bw.strokeDef.dp, Pal.colorI, Shp.dialog()),
        element    = SkinElement.DIALOG
    )
