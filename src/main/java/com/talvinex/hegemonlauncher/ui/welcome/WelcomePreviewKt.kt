/*
 * Draws scaled-down previews of the launcher home screens from a WelcomeDraft, using skeleton bars
 * and gradient tiles for most content and the chosen apps' images in the simple dock.
 * CinematicHomePreview and SimpleLauncherPreview both draw through PreviewFrame, which installs
 * the draft's skin and swaps in a density that maps a 960dp design canvas onto the width the
 * caller gives. Because of that, every dp size below is in design units. The cinematic preview
 * uses homeStyle to choose between the poster mosaic and a hero layout, and places PreviewMenuSlot
 * inside its Box. Gradient tiles take their two stops from the shared PosterColors pairs.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.talvinex.hegemonlauncher.iconstyle.AppImageMode
import com.talvinex.hegemonlauncher.iconstyle.AppImageUi
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.screens.simple.ClockWidget
import com.talvinex.hegemonlauncher.ui.screens.simple.LauncherWallpaper
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal

/**
 * Start and end stops for linear gradients, as (first, second) pairs; the mosaic picks fixed
 * indices, while the shelves index modulo the list size so any tile count wraps around all eight
 * pairs.
 */
private val PosterColors = listOf(
    Color(0xFF7B2CBF) to Color(0xFF240046),
    Color(0xFF0077B6) to Color(0xFF03045E),
    Color(0xFFD62828) to Color(0xFF370617),
    Color(0xFF2D6A4F) to Color(0xFF081C15),
    Color(0xFFF77F00) to Color(0xFF3D1C00),
    Color(0xFF9D4EDD) to Color(0xFF10002B),
    Color(0xFF00B4D8) to Color(0xFF023E8A),
    Color(0xFFE5989B) to Color(0xFF3D0C11)
)

/**
 * PreviewFrame divides the measured max width in pixels by this value and uses the result as the
 * density, so 960dp always spans the full frame width; for example, a 480px-wide frame gives
 * density 0.5, and the 56dp side padding becomes 28px.
 */
private const val DESIGN_WIDTH = 960f  // nominal canvas the preview scales from

/** Poster mosaic on the skin background, used for the poster home style. */
@Composable
fun posterShowcase() {
    // The mosaic fills the whole frame on the skin background, and CinematicHomePreview draws the
    // menu slot over it afterwards; the 80dp top padding leaves a band above the tiles.
    Box(Modifier.fillMaxSize().background(Pal.background)) {
        Column(
            Modifier.fillMaxSize().padding(start = 56.dp, top = 80.dp, end = 56.dp, bottom = 36.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Row weights 4 and 3 give the top row 4/7 of the space left after padding and the
            // 10dp gap; inside it, weights 6:3:3 give the large poster half the width and each of
            // the other two columns a quarter.
            Row(Modifier.fillMaxWidth().weight(4f), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                gradientBox(Modifier.weight(6f).fillMaxHeight(), PosterColors[0]) {}
                // The middle column stacks two equal-weight tiles, so each takes half the row
                // height minus half the 10dp gap.
                Column(Modifier.weight(3f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    gradientBox(Modifier.weight(1f).fillMaxWidth(), PosterColors[1]) {}
                    gradientBox(Modifier.weight(1f).fillMaxWidth(), PosterColors[3]) {}
                }
                gradientBox(Modifier.weight(3f).fillMaxHeight(), PosterColors[2]) {}
            }
            Row(Modifier.fillMaxWidth().weight(3f), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Both bottom tiles use the same weight, so they split the row evenly; the literal
                // 6 only matters relative to its sibling, which is also 6.
                for (i in listOf(4, 5)) {
                    gradientBox(Modifier.weight(6f).fillMaxHeight(), PosterColors[i]) {}
                }
            }
        }
    }
}

/**
 * Rounded gradient tile used by the mosaic; the content slot is invoked inside the clipped Box,
 * though every call in this file passes an empty lambda.
 */
@Composable
fun gradientBox(modifier: Modifier, colors: Pair<Color, Color>, content: @Composable BoxScope.() -> Unit) {
    // The clip comes before the background so the gradient is painted inside the rounded corners;
    // in the reverse order the square gradient would show past the corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Brush.linearGradient(listOf(colors.first, colors.second))),
    ) { content() }
}

/** Home screen preview: hero art, info block, menu tabs and poster shelves, styled by the draft. */
@Composable
fun CinematicHomePreview(draft: WelcomeDraft, modifier: Modifier) {
    // A homeStyle of 3 replaces the whole hero layout with the mosaic; any other value, including
    // ones outside 0 to 3, falls through to the hero branch.
    PreviewFrame(draft, modifier) {
        if (draft.homeStyle == 3) {
            Box(Modifier.fillMaxSize()) {
                posterShowcase()
                PreviewMenuSlot(draft)
            }
        } else {
            Box(Modifier.fillMaxSize().background(Pal.background)) {
                val compact = draft.homeStyle == 2
                val cinema = draft.homeStyle == 1
                // Style 1 is a full-bleed hero and style 2 a narrow full-height strip; any other
                // value gets a 0.56 by 0.52 block. For example, style 4 yields that block flush to
                // the top-end corner, with neither the cinema nor the compact treatment.
                val heroWidth = when (draft.homeStyle) {
                    1 -> 1f
                    2 -> 0.36f
                    else -> 0.56f
                }
                val heroHeight = if (draft.homeStyle != 1 && draft.homeStyle != 2) 0.52f else 1f
                // Only style 0 insets the hero with padding and clips it into a rounded card; the
                // other styles keep it flush to the top-end corner.
                val hero = if (draft.homeStyle == 0) {
                    Modifier.align(Alignment.TopEnd)
                        .padding(top = 76.dp, end = 36.dp)
                        .fillMaxWidth(heroWidth)
                        .fillMaxHeight(heroHeight)
                        .clip(RoundedCornerShape(14.dp))
                } else {
                    Modifier.align(Alignment.TopEnd).fillMaxWidth(heroWidth).fillMaxHeight(heroHeight)
                }
                // The hero modifier is reused later for the non-cinema overlay, so that overlay
                // gets exactly the same alignment, size and clip as this block.
                Box(
                    hero.background(
                        Brush.linearGradient(listOf(Color(0xFF3A2A6B), Color(0xFF0B3C5D), Color(0xFF1D2B3A))),
                    ),
                )
                // Box draws its children in order, so these overlays go over the hero and under
                // everything composed after them. Gradient endX and startY are raw pixel offsets
                // inside the drawn area, so they do not scale with the frame's density.
                if (cinema) {
                    // Fades from a near-opaque skin background at the left edge to transparent at
                    // 900px, keeping the info block readable over the full-width hero.
                    Box(
                        Modifier.fillMaxSize().background(
                            Brush.horizontalGradient(
                                listOf(Pal.background.copy(alpha = 0.92f), Color.Transparent),
                                endX = 900f,
                            ),
                        ),
                    )
                    // Darkens toward the bottom from 200px down, behind the shelves.
                    Box(
                        Modifier.fillMaxSize().background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Pal.background.copy(alpha = 0.95f)),
                                startY = 200f,
                            ),
                        ),
                    )
                } else if (!compact) {
                    // The default style fades the left side of the hero card into the background
                    // while keeping its rounded clip.
                    Box(
                        hero.background(
                            Brush.horizontalGradient(listOf(Pal.background.copy(alpha = 0.6f), Color.Transparent)),
                        ),
                    )
                } else {
                    // The compact overlay rebuilds the hero bounds without a clip and fades the
                    // strip toward the bottom, where the compact info block sits.
                    Box(
                        Modifier.align(Alignment.TopEnd).fillMaxWidth(heroWidth).fillMaxHeight(heroHeight).background(
                            Brush.verticalGradient(
                                listOf(Color.Transparent, Pal.background.copy(alpha = 0.85f)),
                                startY = 220f,
                            ),
                        ),
                    )
                }
                // Composed after the hero and overlays so the tabs draw above them, and before the
                // info block and shelves so those draw on top wherever they overlap.
                PreviewMenuSlot(draft)
                // The info block is a composable lambda that takes its placement modifier, so the
                // same skeleton can be anchored bottom-end in compact mode or top-start otherwise.
                val info: @Composable (Modifier) -> Unit = { m ->
                    Column(m, verticalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Each draft flag adds or resizes a skeleton bar, so the preview reflects
                        // title size, badge, tags, description and details without real text.
                        if (draft.largeTitle) {
                            Box(
                                Modifier.size(300.dp, 38.dp).clip(RoundedCornerShape(6.dp))
                                    .background(Pal.textPrimary.copy(alpha = 0.9f)),
                            )
                        } else {
                            Box(
                                Modifier.size(200.dp, 18.dp).clip(RoundedCornerShape(4.dp))
                                    .background(Pal.textPrimary.copy(alpha = 0.9f)),
                            )
                        }
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            if (draft.showBadge) {
                                Box(
                                    Modifier.size(46.dp, 14.dp).clip(RoundedCornerShape(4.dp))
                                        .background(Pal.highlight.copy(alpha = 0.9f)),
                                )
                            }
                            if (draft.showTags) {
                                for (w in listOf(62, 52, 40)) {
                                    Box(
                                        Modifier.size(w.dp, 14.dp).clip(RoundedCornerShape(4.dp))
                                            .background(Pal.textSecondary.copy(alpha = 0.8f)),
                                    )
                                }
                            }
                        }
                        if (draft.showDescription) {
                            for (w in listOf(400, 380, 300)) {
                                Box(
                                    Modifier.size(w.dp, 10.dp).clip(RoundedCornerShape(4.dp))
                                        .background(Pal.textPrimary.copy(alpha = 0.45f)),
                                )
                            }
                        }
                        if (draft.showDetails) {
                            Box(
                                Modifier.size(260.dp, 10.dp).clip(RoundedCornerShape(4.dp))
                                    .background(Pal.textSecondary.copy(alpha = 0.55f)),
                            )
                        }
                        Row(Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Cinema mode adds a round button on each side of the two main
                            // buttons; a 17dp corner radius on a 34dp square makes a circle.
                            if (cinema) {
                                Box(Modifier.size(34.dp).clip(RoundedCornerShape(17.dp)).background(Pal.accent))
                            }
                            Box(Modifier.size(110.dp, 34.dp).clip(RoundedCornerShape(8.dp)).background(Pal.highlight))
                            Box(Modifier.size(110.dp, 34.dp).clip(RoundedCornerShape(8.dp)).background(Pal.accent))
                            if (cinema) {
                                Box(Modifier.size(34.dp).clip(RoundedCornerShape(17.dp)).background(Pal.accent))
                            }
                        }
                    }
                }
                // Compact places a narrower 310dp info block in the bottom-end corner next to the
                // strip; other styles put a 420dp block at the top-left, clear of the hero.
                if (compact) {
                    info(
                        Modifier.align(Alignment.BottomEnd).padding(end = 24.dp, bottom = 36.dp).width(310.dp),
                    )
                } else {
                    info(
                        Modifier.align(Alignment.TopStart).padding(start = 56.dp, top = 100.dp).width(420.dp),
                    )
                }
                val shelfBase = Modifier.align(Alignment.BottomStart)
                // Compact caps the shelf column at 560dp; otherwise the column takes its natural
                // width from the widest row.
                val shelves = if (compact) shelfBase.padding(start = 56.dp).width(560.dp)
                    else shelfBase.padding(start = 56.dp)
                Column(shelves, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Box(
                        Modifier.size(140.dp, 14.dp).clip(RoundedCornerShape(4.dp))
                            .background(Pal.textPrimary.copy(alpha = 0.75f)),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                        // Landscape tiles start at PosterColors[0]; compact shows 3 instead of 6.
                        val count = if (compact) 3 else 6
                        for (i in 0 until count) {
                            val colors = PosterColors[i % PosterColors.size]
                            Box(
                                Modifier.size(150.dp, 84.dp).clip(RoundedCornerShape(8.dp))
                                    .background(Brush.linearGradient(listOf(colors.first, colors.second))),
                            )
                        }
                    }
                    Box(
                        Modifier.size(120.dp, 14.dp).clip(RoundedCornerShape(4.dp))
                            .background(Pal.textPrimary.copy(alpha = 0.75f)),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                        // Portrait tiles start three pairs later, so the two shelves begin with
                        // different colors; with 9 tiles, indices run 3 through 7 and then wrap to
                        // 0 through 3.
                        val count = if (compact) 5 else 9
                        for (i in 0 until count) {
                            val colors = PosterColors[(i + 3) % PosterColors.size]
                            Box(
                                Modifier.size(84.dp, 126.dp).clip(RoundedCornerShape(8.dp))
                                    .background(Brush.linearGradient(listOf(colors.first, colors.second))),
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Frame shared by all previews: provides the draft's skin, clips the corners and scales the content to the design width. */
@Composable private fun PreviewFrame(draft: WelcomeDraft, modifier: Modifier, content: @Composable () -> Unit) {
    // The draft's skin is provided before any Pal colors are read inside the preview, so the frame
    // shows the chosen skin rather than the one active in the app.
    CompositionLocalProvider(LocalSkin provides draft.resolveSkin()) {
        BoxWithConstraints(modifier = modifier.clip(RoundedCornerShape(10.dp))) {
            // constraints.maxWidth is in pixels, so using the ratio as density makes one design dp
            // equal to one 960th of the frame width.
            val scale = constraints.maxWidth / DESIGN_WIDTH
            // The existing font scale is carried into the new Density so the user's text size
            // setting still applies to sp values inside the preview.
            val fontScale = LocalDensity.current.fontScale
            CompositionLocalProvider(LocalDensity provides Density(scale, fontScale)) {
                content()
            }
        }
    }
}

/** Placeholder menu tabs positioned by the draft's menu side and dock setting. */
@Composable private fun BoxScope.PreviewMenuSlot(draft: WelcomeDraft) {
    // Extension on BoxScope so the slot can align itself within the caller's Box.
    val side = draft.menuSide
    // Left and right menus stack the tabs vertically; docked menus are centered on their edge.
    val vertical = side == MenuSide.LEFT || side == MenuSide.RIGHT
    val docked = draft.menuDock
    // Four pill tabs with the first in the accent color as the selected tab; vertical menus use
    // uniform 70 by 28dp pills, horizontal ones shrink from 96 to 60dp wide.
    val tabs = @Composable {
        listOf(96, 84, 70, 60).forEachIndexed { i, w ->
            Box(
                Modifier.size(if (vertical) 70.dp else w.dp, if (vertical) 28.dp else 30.dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(if (i == 0) Pal.accent else Pal.surface.copy(alpha = 0.7f)),
            )
        }
    }
    // Side menus are vertically centered whether docked or not; only top and bottom menus switch
    // between a centered and a start-aligned position.
    val align = when (side) {
        MenuSide.TOP -> if (docked) Alignment.TopCenter else Alignment.TopStart
        MenuSide.BOTTOM -> if (docked) Alignment.BottomCenter else Alignment.BottomStart
        MenuSide.LEFT -> Alignment.CenterStart
        MenuSide.RIGHT -> Alignment.CenterEnd
    }
    // Docked menus sit 20dp in from every edge; undocked top and bottom menus line up with the
    // 56dp content inset, and side menus get only horizontal padding.
    val sideOffset = if (docked) Modifier.padding(20.dp)
        else if (side == MenuSide.TOP) Modifier.padding(start = 56.dp, top = 28.dp)
        else if (side == MenuSide.BOTTOM) Modifier.padding(start = 56.dp, bottom = 12.dp)
        else Modifier.padding(horizontal = 12.dp)
    val shape = RoundedCornerShape(if (docked) 24.dp else 18.dp)
    // Docked menus get a darker panel with more inner padding; an undocked top menu has no panel
    // at all, and undocked bottom or side menus get a lighter one.
    val dock = if (docked) Modifier.clip(shape).background(Pal.background.copy(alpha = 0.72f)).padding(10.dp)
        else if (side == MenuSide.TOP) Modifier
        else Modifier.clip(shape).background(Pal.background.copy(alpha = 0.55f)).padding(6.dp)
    // The order matters: the side offset is applied before the clip and background, so it acts as
    // an outer margin, while the dock padding sits inside the painted panel.
    val slot = Modifier.align(align).then(sideOffset).then(dock)
    if (vertical) {
        Column(slot, verticalArrangement = Arrangement.spacedBy(10.dp)) { tabs() }
    } else {
        Row(slot, horizontalArrangement = Arrangement.spacedBy(14.dp)) { tabs() }
    }
}

/** Simple launcher preview: wallpaper, clock and a dock built from the chosen apps' images. */
@Composable
fun SimpleLauncherPreview(draft: WelcomeDraft, apps: List<AppInfo>, modifier: Modifier) {
    // The dock styling comes from a simple dock config and its helpers, so slot sizes and panel
    // padding match the simple launcher dock for the current image mode.
    val dockConfig = SimpleDockConfig(0)
    val iconsMode = AppImageUi.imageMode == AppImageMode.ICONS
    // Index the available apps by package name; if two entries share a package, associateBy keeps
    // the last one.
    val byPkg = apps.associateBy { it.packageName }
    // Keeps the draft's dock order, drops packages with no matching app and repeats any package
    // listed twice.
    val dockApps = draft.dockPackages.mapNotNull { pkg -> byPkg[pkg] }
    PreviewFrame(draft, modifier) {
        Box(
            Modifier.fillMaxSize().background(
                Brush.linearGradient(listOf(Color(0xFF16233A), Color(0xFF05070B))),
            ),
        ) {
            // For "off" and the other excluded key, no wallpaper is drawn and the dark gradient
            // behind it shows instead.
            if (draft.wallpaper != "off" && draft.wallpaper != "deviantart_live") {
                LauncherWallpaper(wallpaperKey = draft.wallpaper, wallpaperItemKey = draft.wallpaperItem)
            }
            Box(Modifier.fillMaxSize().padding(horizontal = 56.dp, vertical = 40.dp)) {
                ClockWidget(
                    SimpleClockConfig(2040, draft.showTime, draft.showDate, draft.showWeather),
                    true,
                    Modifier.align(Alignment.TopStart),
                )
                Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Row(
                        dockPanelModifier(dockConfig, dockConfig.panelPadding(iconsMode), false),
                        horizontalArrangement = Arrangement.spacedBy(20.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With no matching apps the dock still shows four slots, so the layout is
                        // visible before anything is chosen.
                        val slots = if (dockApps.isEmpty()) 4 else dockApps.size      // empty pool -> four labeled placeholders
                        for (i in 0 until slots) {
                            val app = dockApps.getOrNull(i)
                            // Icon mode prefers the icon and falls back to the banner, while
                            // banner mode does the reverse; a slot gets a placeholder only when
                            // both are null or there is no app.
                            val img = if (app != null) {
                                if (iconsMode) app.icon ?: app.banner else app.banner ?: app.icon
                            } else {
                                null
                            }
                            Box(
                                Modifier.size(dockConfig.slotWidth(iconsMode), dockConfig.slotHeight(iconsMode))
                                    .dockSlot(dockConfig),
                            ) {
                                // rememberDrawablePainter wraps the app's Drawable as a Painter,
                                // and Crop fills the slot without letterboxing.
                                if (img != null) {
                                    Image(
                                        rememberDrawablePainter(img),
                                        null,
                                        Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop,
                                    )
                                } else {
                                    Box(
                                        Modifier.fillMaxSize().background(Pal.accent),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        // The placeholder letter cycles by slot index, so an
                                        // imageless app in slot 5 shows B; without the modulo, an
                                        // index above 3 would throw.
                                        Text(
                                            "ABCD"[i % 4].toString(),
                                            color = Pal.textPrimary,
                                            fontSize = 22.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
