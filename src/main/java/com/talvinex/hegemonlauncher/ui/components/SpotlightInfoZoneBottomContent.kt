/*
 * Draws the bottom spotlight info zone: a full-width vertical gradient mask pinned to the bottom
 * edge, then a same-sized box on top that hosts the caller's content. Both boxes share one height
 * and an offscreen graphics layer, and the content sees composition locals marking it as inside a
 * bottom-aligned info zone.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalInSpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightInfoAtBottom
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightInfoBottomInset

/**
 * 底部信息区：底部渐变遮罩 + 内容区域
 */
@Composable
internal fun BoxWithConstraintsScope.SpotlightInfoZoneBottomContent(
    zone: SpotlightInfoZone.Bottom,
    content: @Composable () -> Unit
) {
    // The zone height is clamped to the available height, e.g. 400dp in a 300dp-tall box gives
    // 300dp.
    val heightDp = minOf(zone.heightDp.dp, maxHeight)
    val layerBlock: GraphicsLayerScope.() -> Unit = {
        compositingStrategy = CompositingStrategy.Offscreen
    }
    // Goes from transparent at the top of the zone to background at 86% alpha at the bottom,
    // darkening behind the content.
    val gradientColors = listOf(
        Color.Transparent,
        Pal.withPaletteAlpha(0.28f),
        Pal.background.copy(alpha = 0.62f),
        Pal.background.copy(alpha = 0.86f)
    )

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(heightDp)
            .align(Alignment.BottomCenter)
            .graphicsLayer(layerBlock)
            .background(Brush.verticalGradient(gradientColors))
    )

    // Drawn after the gradient box, so the content sits above the mask.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(heightDp)
            .align(Alignment.BottomCenter)
            .onGloballyPositioned { }
            .graphicsLayer(layerBlock)
    ) {
        // Content inside reads a fixed 24dp bottom inset plus the in-zone and at-bottom flags.
        CompositionLocalProvider(
            LocalInSpotlightInfoZone provides true,
            LocalSpotlightInfoAtBottom provides true,
            LocalSpotlightInfoBottomInset provides 24.dp
        ) {
            content()
        }
    }
}
