package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.BorderStroke
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Button colors on the skin's button fill, thinned to the panel tint on translucent skins. */
@Composable
fun glassButtonColors(): ButtonColors =
    ButtonDefaults.buttonColors(backgroundColor = surfaceColor(Pal.buttonBackground), contentColor = Pal.textPrimary)

/** A hairline in the skin's line colour around buttons on glass skins; none otherwise. */
@Composable
fun borderBrush(): BorderStroke? {
    val skin = LocalSkin.current
    return if (skin.isGlass) BorderStroke(skin.borderWidth, Pal.borderColor(0.3f)) else null
}
