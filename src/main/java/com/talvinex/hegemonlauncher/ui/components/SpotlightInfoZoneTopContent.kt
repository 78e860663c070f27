/*
 * Draws the top spotlight info zone: a frosted, left-weighted gradient mask over the left 70% of
 * the width, then a content box pinned to the top-left. The content box is shifted by the offset
 * from LocalSpotlightInfoOffset, and its content sees it is inside an info zone with a bottom
 * inset taken from the caller.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.spotlight.layoutOffset
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.mainmenu.applyFrosted
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalInSpotlightInfoZone
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightInfoBottomInset
import com.talvinex.hegemonlauncher.ui.theme.spotlight.LocalSpotlightInfoOffset

/**
 * 顶部信息区：左侧渐变遮罩 + 内容区域
 */
@Composable
internal fun BoxWithConstraintsScope.SpotlightInfoZoneTopContent(
    zone: SpotlightInfoZone.Top,
    bottomInsetDp: Int?,
    content: @Composable () -> Unit
) {
    // Clamped to the available height, so a zone taller than the box never overflows it.
    val heightDp = minOf(zone.heightDp.dp, maxHeight)
    // Full-height mask: frosted backdrop from HomeLayoutMode, then a horizontal gradient fading
    // from the palette tint at 72% alpha on the left to fully transparent at 70% width.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(0.7f)
            .align(Alignment.TopStart)
            .applyFrosted(HomeLayoutMode.backdropState)
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Pal.withPaletteAlpha(0.72f),
                        Pal.background.copy(alpha = 0.35f),
                        Pal.background.copy(alpha = 0f)
                    )
                )
            )
    )

    // The offset's dp value is converted to whole pixels with the current density inside the
    // layoutOffset lambda.
    val infoOffset = LocalSpotlightInfoOffset.current
    val density = LocalDensity.current
    // Uses the clamped zone height; unlike the mask, which fills the full height, it spans only
    // the zone.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(heightDp)
            .align(Alignment.TopStart)
            .layoutOffset { with(density) { infoOffset.value.roundToPx() } }
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
    ) {
        // Without an explicit inset the content keeps 124dp free at the bottom
        CompositionLocalProvider(
            LocalInSpotlightInfoZone provides true,
            LocalSpotlightInfoBottomInset provides (bottomInsetDp ?: 124).dp
        ) {
            content()
        }
    }
}
