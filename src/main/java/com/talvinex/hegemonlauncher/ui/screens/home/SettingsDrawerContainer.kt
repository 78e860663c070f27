/*
 * Shows settings as a full-screen overlay drawn above sibling content at zIndex 100, inside a
 * glass snapshot backdrop. A veil dims the screen, and a 300 dp panel holding SettingsDrawer is
 * aligned to the edge named by side. One animated progress drives both the veil fade and the panel
 * slide. It rises to 1 after the first composition's effect runs and falls back to 0 once closing
 * is true. With a null side the panel sits at the right edge and appears at once.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsDrawer
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * Settings drawer overlay anchored to the menu side.
 *
 * The panel fades in and slides in from its edge, driven by an animated progress
 * labelled "settingsTrayEnter" (0 = hidden, 1 = visible); it animates back out while [closing].
 * Each menu side slides from a different edge:
 * - LEFT: slides from left edge
 * - TOP: slides from top edge
 * - BOTTOM: slides from bottom edge
 * - RIGHT: slides from right edge
 */
@Composable
fun SettingsDrawerContainer(
    side: MenuSide?,
    closing: Boolean,
    isVisible: Boolean,
    onCloseDrawer: () -> Unit,
    onRequestTabFocus: (Int) -> Unit,
    onOpenAppSettings: () -> Unit,
    onOpenWeatherOverlay: () -> Unit,
    tabIndex: Int,
    tabFocusRequesters: List<FocusRequester>,
    pinned: Boolean,
    menuFocusRequester: FocusRequester,
) {
    val isTop = side == MenuSide.TOP
    val isBottom = side == MenuSide.BOTTOM
    val isLeft = side == MenuSide.LEFT
    // Sets the panel's share of screen height: 0.92 for TOP or BOTTOM, and 0.99 for LEFT, RIGHT or
    // null.
    val fillFraction = if (isTop || isBottom) 0.92f else 0.99f

    GlassSnapshotBackdrop(
        modifier = Modifier.fillMaxSize().zIndex(100f),
    ) {
        // For a real side, entered starts false, so the first frame has progress 0 and the
        // LaunchedEffect flip then animates the panel in. With a null side it starts true, so
        // animateFloatAsState begins at 1 and no entrance plays.
        var entered by remember { mutableStateOf(side == null) }
        LaunchedEffect(Unit) { entered = true }
        // The target is 1 only while entered and not closing. Setting closing to true reverses the
        // 280 ms tween from wherever it currently is.
        val settingsTrayEnter by animateFloatAsState(
            targetValue = if (entered && !closing) 1f else 0f,
            animationSpec = tween(durationMillis = 280, easing = FastOutSlowInEasing),
            label = "settingsTrayEnter",
        )

        Box(
            modifier = Modifier.fillMaxSize().background(SkinHolder.currentSkin.backdropColor()).graphicsLayer {
                // A null side never sets alpha, so the veil stays fully opaque from the first
                // frame.
                if (side != null) {
                    alpha = settingsTrayEnter
                }
            },
        ) {
            // The padding comes after the size modifiers, so it is taken out of the 300 dp width
            // or height share rather than added to it. It leaves 15 dp beside a LEFT, RIGHT or
            // null-side panel and 8 dp from the top or bottom edge.
            Box(
                modifier = Modifier
                    .fillMaxHeight(fillFraction)
                    .width(300.dp)
                    .then(
                        when {
                            // A null side falls through to CenterEnd, the same placement as RIGHT.
                            isTop -> Modifier.align(Alignment.TopCenter)
                            isBottom -> Modifier.align(Alignment.BottomCenter)
                            isLeft -> Modifier.align(Alignment.CenterStart)
                            else -> Modifier.align(Alignment.CenterEnd)
                        }
                    )
                    .padding(
                        start = if (isLeft) 15.dp else 0.dp,
                        top = if (isTop) 8.dp else 0.dp,
                        end = if (!isLeft && !isTop && !isBottom) 15.dp else 0.dp,
                        bottom = if (isBottom) 8.dp else 0.dp,
                    )
                    // Slides the panel in from its anchored edge while fading it in.
                    .graphicsLayer {
                        // Once progress reaches 1 the block is skipped, and translation and alpha
                        // keep their defaults of 0 offset and full opacity.
                        if (side != null && settingsTrayEnter < 1f) {
                            // Worked example: progress 0.25 gives hidden 0.75, so an 800 px tall
                            // BOTTOM panel is shifted down by 600 px. Moving by the full size at
                            // progress 0 places the panel just outside its own edge.
                            val hidden = 1f - settingsTrayEnter
                            when (side) {
                                MenuSide.TOP -> translationY = -size.height * hidden
                                MenuSide.BOTTOM -> translationY = size.height * hidden
                                MenuSide.LEFT -> translationX = -size.width * hidden
                                MenuSide.RIGHT -> translationX = size.width * hidden
                            }
                            // This alpha stacks on the veil's layer alpha, so at progress 0.5 the
                            // panel shows at about 0.5 × 0.5 = 0.25 opacity.
                            alpha = settingsTrayEnter
                        }
                    }
                    .then(
                if (LocalSkin.current.lens) {
                    // Lens skins draw the panel with the liquid-glass effect in the panel shape.
                    // Other skins use the clipped gradient below.
                    Modifier.liquidGlass(Shp.panel, LocalSkin.current.glassStyle)
                } else {
                    // The gradient runs diagonally from pixel (0, 0) to (300, 900) through
                    // element, panel, panel and background. The repeated panel stop widens the
                    // middle band.
                    Modifier
                            .clip(Shp.panel)
                            .background(
                                brush = Brush.linearGradient(
                                    listOf(
                                        SkinHolder.currentSkin.panelGradientTop(),
                                        SkinHolder.currentSkin.panelGradientUpperMid(),
                                        SkinHolder.currentSkin.panelGradientLowerMid(),
                                        SkinHolder.currentSkin.panelGradientBottom(),
                                    ),
                                    start = Offset(0f, 0f),
                                    end = Offset(300f, 900f),
                                ),
                                shape = Shp.panel,
                            )
                    },
                    ),
            ) {
                // The tab-focus callback ignores its argument and always requests focus for the
                // tabIndex passed into this container.
                SettingsDrawer(
                    { onCloseDrawer() },
                    onOpenAppSettings,
                    onOpenWeatherOverlay,
                    { _ -> onRequestTabFocus(tabIndex) },
                )
            }
        }
    }
}

// Drawer colors taken from the skin: the veil behind the drawer, and the panel gradient running
// from the element tone through the panel to the background.
private fun com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin.backdropColor() = withVeilAlpha(0.6f)
private fun com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin.panelGradientTop() = palette.element
private fun com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin.panelGradientUpperMid() = palette.panel
private fun com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin.panelGradientLowerMid() = palette.panel
private fun com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin.panelGradientBottom() = palette.background
