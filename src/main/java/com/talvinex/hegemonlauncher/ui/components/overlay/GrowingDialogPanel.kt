/*
 * Draws a glass dialog panel whose position, scale and opacity come from four Animatables owned by
 * the caller, which runs the grow and shrink animations. The outer Box applies the motion; the
 * inner Column draws the skinned glass surface, the title and the caller's content.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement

/**
 * Shortens the parameter list; each value is one Float animated along a single dimension.
 */
private typealias AnimFloat = Animatable<Float, AnimationVector1D>

/**
 * The glass dialog of a card-option panel (send to, watch party) that grows out of its source button: placed at
 * [animX]/[animY], scaled by [animScale] and faded by [alpha], [width] wide (plus [sizeModifier]), with a centred
 * [title] over [content] spaced by [spacing].
 */
@Composable
internal fun GrowingDialogPanel(
    animX: AnimFloat, animY: AnimFloat, animScale: AnimFloat, alpha: AnimFloat, width: Dp, title: String, spacing: Dp,
    sizeModifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit,
) {
    // offset and graphicsLayer read the Animatable values inside their lambdas, so animation
    // frames move, scale and fade the panel without recomposing its content; offsets are truncated
    // toward zero, so 12.9 px places at 12.
    Box(
        modifier = Modifier
            .offset { IntOffset(animX.value.toInt(), animY.value.toInt()) }
            .width(width)
            .then(sizeModifier)
            .graphicsLayer { scaleX = animScale.value; scaleY = animScale.value; this.alpha = alpha.value },
        contentAlignment = Alignment.Center,
    ) {
        // The background is clipped to Shp.panelClip and drawn with alpha 0.97, so a little of
        // what lies behind shows through, then the content is inset 16 dp inside the glass.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .glassPanel(
                    Shp.panel,
                    Modifier.clip(Shp.panelClip).background(Pal.panelBackground.copy(alpha = 0.97f), RectangleShape),
                    element = SkinElement.DIALOG,
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(spacing),
        ) {
            // The title is the Column's first child, so spacing also separates it from the first
            // content item.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = Pal.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            // content runs in ColumnScope, so callers can use weight and align on their children.
            content()
        }
    }
}
