package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinElement

/**
 * The skin's own edge treatment for [element] on [shape]: a soft shadow sized by the skin's
 * shadow size and intensity, and on glass skins a faint light rim.
 */
fun Modifier.applyBorder(skin: ResolvedSkin, element: SkinElement, shape: Shape): Modifier {
    val shadowColor = Color.Black.copy(alpha = skin.shadowIntensity.coerceIn(0f, 1f))
    var result = if (skin.shadowSize > 0f && skin.shadowIntensity > 0f) {
        shadow((8f * skin.shadowSize).dp, shape, clip = false, ambientColor = shadowColor, spotColor = shadowColor)
    } else this
    if (skin.isGlass) result = result.border(1.dp, Color.White.copy(alpha = 0.12f), shape)
    return result
}

/** The skin's element shadow for [element] on [shape]: same as [applyBorder]. */
fun Modifier.elementShadow(skin: ResolvedSkin, element: SkinElement, shape: Shape): Modifier =
    applyBorder(skin, element, shape)
