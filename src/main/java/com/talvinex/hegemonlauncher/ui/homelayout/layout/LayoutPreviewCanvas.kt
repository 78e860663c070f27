/*
 * Three preview painters that turn a ResolvedLayout into fractional rectangles on a miniature
 * phone. LayoutPreviewCanvas returns a DrawScope lambda: it draws the spotlight according to the
 * placement, stores the region left for content in an Area, then sizes cards from that area, the
 * card size choice and the spacing values, and fills them through drawCellGrid.
 * CitadelLayoutPreviewCanvas and DiscoverLayoutPreviewCanvas are composables that read their
 * colors from MaterialTheme and LocalExpressiveColors and draw straight into a Canvas through
 * their own rectangle helpers. Backdrop-style modes all share the same 14-band scrim fade.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement

/** Draws a miniature wireframe of the home layout. */
fun LayoutPreviewCanvas(
    layout: ResolvedLayout,
    backgroundColor: Color,
    primaryColor: Color,
    secondaryColor: Color,
    accentColor: Color,
    highlightColor: Color,
): DrawScope.() -> Unit {

    return {
        // Phone body
        drawScaledRect(0f, 0f, 1f, 1f, backgroundColor, 0f)

        // Row of pills along the top, the third one highlighted
        for (i in 0..4) {
            val x = 0.30f + i * 0.08f
            val color = if (i == 2) highlightColor else accentColor
            drawScaledRect(x, 0.025f, 0.06f, 0.035f, color, 0.006f)
        }

        // Each branch of the when below assigns area exactly once, which the card sizing after the
        // when depends on.
        val area: Area

        when (layout.placement) {
            SpotlightPlacement.SIDE -> {
                // The width is a percentage, so 30 becomes 0.30; a right-side panel then starts at
                // 0.96 - 0.30 = 0.66, ending flush with the 0.04 margin.
                val sidebarWidth = layout.sideWidthPercent / 100f
                val isRight = layout.sidePosition == SidePosition.RIGHT
                val sidebarX = if (isRight) 0.96f - sidebarWidth else 0.04f
                drawScaledRect(sidebarX, 0.10f, sidebarWidth, 0.86f, primaryColor, 0.012f)
                val textX = sidebarX + 0.02f
                drawScaledRect(textX, 0.66f, sidebarWidth * 0.6f, 0.03f, accentColor, 0.004f)
                drawScaledRect(textX, 0.72f, sidebarWidth * 0.8f, 0.02f, secondaryColor, 0.004f)
                drawScaledRect(textX, 0.76f, sidebarWidth * 0.7f, 0.02f, secondaryColor, 0.004f)

                // Content sits beside the panel and keeps at least a fifth of the width
                val gridWidth = (0.92f - sidebarWidth - 0.02f).coerceAtLeast(0.2f)
                // On the left, content starts after the panel plus a 0.02 gap (0.30 gives 0.36);
                // on the right it starts at the margin and the panel follows it.
                val gridX = if (isRight) 0.04f else sidebarWidth + 0.04f + 0.02f
                area = Area(gridX, 0.10f, gridWidth, 0.86f)
            }
            SpotlightPlacement.BACKDROP -> {
                drawScaledRect(0f, 0.09f, 1f, 0.91f, primaryColor, 0f)
                // Fade the spotlight into the background in 14 bands
                val actionStart = layout.scrimStartPercent / 100f
                // The bands split the span from the start fraction to the bottom evenly, so
                // scrimStartPercent 44 gives bands 0.04 tall. Band i gets alpha scrimPercent/100
                // times (i + 1)/14, so only the last band reaches the full scrim. Each band is
                // 0.002 taller than seg, which makes neighbours overlap slightly.
                val seg = (1f - actionStart) / 14f
                for (i in 0 until 14) {
                    drawScaledRect(
                        0f,
                        actionStart + i * seg,
                        1f,
                        seg + 0.002f,
                        backgroundColor.copy(alpha = layout.scrimPercent / 100f * (i + 1) / 14f),
                        0f
                    )
                }
                drawScaledRect(0.07f, 0.14f, 0.28f, 0.03f, accentColor, 0.004f)
                drawScaledRect(0.07f, 0.19f, 0.18f, 0.02f, secondaryColor, 0.004f)

                // Action buttons
                if (layout.actionBar.hasAnyEnabled()) {
                    // List order sets left-to-right order: previous, play, details, next, so
                    // prevNext alone adds two buttons.
                    val actionList = mutableListOf<Pair<Float, Color>>()
                    if (layout.actionBar.prevNext) actionList += 0.04f to accentColor
                    if (layout.actionBar.play) actionList += 0.09f to highlightColor
                    if (layout.actionBar.details) actionList += 0.09f to accentColor
                    if (layout.actionBar.prevNext) actionList += 0.04f to accentColor

                    // Total width is the button widths plus 0.01 between each pair; with all
                    // enabled that is 0.26 + 0.03 = 0.29, which starts at 0.355 when centered and
                    // at 0.64 otherwise.
                    var totalW = actionList.sumOf { it.first.toDouble() }.toFloat() + (actionList.size - 1) * 0.01f
                    // Any position other than the two named ones right-aligns the group so it ends
                    // at 0.93.
                    var currentX = when (layout.actionPosition) {
                        ActionPosition.BOTTOM_START -> 0.07f
                        ActionPosition.BOTTOM_CENTER -> 0.5f - totalW / 2
                        else -> 0.93f - totalW
                    }

                    for ((actW, actColor) in actionList) {
                        drawScaledRect(currentX, 0.42f, actW, 0.05f, actColor, 0.006f)
                        currentX += actW + 0.01f
                    }
                }

                // Content starts at 0.52, below the action buttons that end at 0.47.
                area = Area(0.04f, 0.52f, 0.92f, 0.44f)
            }
            else -> {
                // Any other placement draws a spotlight card across the top, with a title bar and
                // subtitle bar inside it.
                drawScaledRect(0.04f, 0.10f, 0.92f, 0.38f, primaryColor, 0.012f)
                drawScaledRect(0.07f, 0.14f, 0.28f, 0.03f, accentColor, 0.004f)
                drawScaledRect(0.07f, 0.19f, 0.18f, 0.02f, secondaryColor, 0.004f)
                area = Area(0.04f, 0.52f, 0.92f, 0.44f)
            }
        }

        // A narrow content area starts with 3 cards per row and a wider one with 6; a 0.40 side
        // panel leaves 0.50 and so gives 3.
        var effectiveRows = if (area.width < 0.60f) 3 else 6
        // TINY and SMALL add cards, while MEDIUM and LARGE remove them but never go below 2; for
        // example 3 with LARGE gives 1, which is raised to 2, and 6 with TINY gives 8.
        when (layout.cardSize) {
            CardSizeChoice.TINY -> effectiveRows += 2
            CardSizeChoice.SMALL -> effectiveRows += 1
            CardSizeChoice.MEDIUM -> effectiveRows = (effectiveRows - 1).coerceAtLeast(2)
            CardSizeChoice.LARGE -> effectiveRows = (effectiveRows - 2).coerceAtLeast(2)
            else -> Unit
        }
        // Spacing is in dp, where 16 dp maps to 0.01 across and 0.012 down.
        val gapX = layout.cardSpacingDp * 0.01f / 16f
        val gapY = layout.rowSpacingDp * 0.012f / 16f
        // The area width is split into effectiveRows equal cards separated by gapX; width 0.92
        // with 6 cards and gapX 0.01 gives (0.92 - 0.05) / 6 = 0.145.
        val rowHeight = (area.width - (effectiveRows - 1) * gapX) / effectiveRows
        val showTitle = layout.titleAbove

        when (layout.rows) {
            RowsPresenterKind.STACKED -> {
                val columns = 3
                // Three equal bands fill the area height; band gi starts at area.y + gi * (ph +
                // gapY), and height 0.44 with gapY 0.012 gives ph = 0.1387.
                val ph = (area.height - (columns - 1) * gapY) / columns
                repeat(columns) { gi ->
                    drawCellGrid(
                        showTitle, this, area, accentColor, effectiveRows, rowHeight, gapX, secondaryColor,
                        (ph + gapY) * gi + area.y, ph,
                    )
                }
            }
            RowsPresenterKind.TABBED -> {
                // Four tab pills start at the top-left of the area, 0.12 apart, with the first one
                // highlighted.
                repeat(4) { i ->
                    drawScaledRect(
                        area.x + i * 0.12f,
                        area.y,
                        0.10f,
                        0.035f,
                        if (i == 0) highlightColor else accentColor,
                        0.006f,
                    )
                }
                val activeX = 0.07f
                // The single grid starts 0.07 below the area top, under the tabs; its height
                // argument is (area.height - 0.07) / 1.6, so height 0.44 gives 0.23125.
                val activeW = (area.height - activeX) / 1.6f
                drawCellGrid(
                    showTitle, this, area, accentColor, effectiveRows, rowHeight, gapX, secondaryColor,
                    area.y + 0.07f, activeW,
                )
            }
        }
    }
}

/** Draws a miniature wireframe of the citadel layout. */
@Composable
fun CitadelLayoutPreviewCanvas(
    layout: ResolvedLayout,
    modifier: Modifier = Modifier,
) {
    // Colors are read here in composition, because MaterialTheme and CompositionLocal values
    // cannot be read inside the Canvas draw lambda, which is not composable.
    val backgroundColor = MaterialTheme.colorScheme.surfaceVariant
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.onSurfaceVariant
    val accentColor = MaterialTheme.colorScheme.tertiary
    val highlightColor = LocalExpressiveColors.current.highlight

    Canvas(modifier = modifier) {
        // Phone body
        drawCitadelRect(0f, 0f, 1f, 1f, backgroundColor, 0f)

        when (layout.citadelMode) {
            CitadelMode.CINEMA -> {
                // Cinema mode covers the whole canvas, including the pill strip, unlike the
                // backdrop that starts at 0.09.
                drawCitadelRect(0f, 0f, 1f, 1f, primaryColor, 0f)
                // Fade the hero into the background in 14 bands
                val fadeStart = layout.scrimStartPercent / 100f
                val seg = (1f - fadeStart) / 14f
                for (i in 0 until 14) {
                    drawCitadelRect(
                        0f,
                        fadeStart + i * seg,
                        1f,
                        seg + 0.002f,
                        backgroundColor.copy(alpha = layout.scrimPercent / 100f * (i + 1) / 14f),
                        0f
                    )
                }
                // The pills are drawn after the scrim, so the fade never dims them.
                drawCitadelPills(highlightColor, accentColor)
                drawCitadelRect(0.07f, 0.22f, 0.3f, 0.05f, accentColor, 0.004f)
                drawCitadelRect(0.07f, 0.3f, 0.2f, 0.02f, secondaryColor, 0.004f)
                drawCitadelRect(0.07f, 0.34f, 0.36f, 0.018f, secondaryColor, 0.004f)
                drawCitadelRect(0.07f, 0.37f, 0.3f, 0.018f, secondaryColor, 0.004f)
                drawCitadelRect(0.07f, 0.41f, 0.26f, 0.014f, secondaryColor, 0.004f)
                drawCitadelContent(0.04f, 0.58f, 0.92f, 0.36f, secondaryColor, accentColor)
            }
            CitadelMode.SIDE -> {
                val sidebarWidth = layout.sideWidthPercent / 100f
                val isRight = layout.sidePosition == SidePosition.RIGHT
                val sidebarX = if (isRight) 0.96f - sidebarWidth else 0.04f
                // The panel starts at 0.14 instead of 0.10, leaving room for the pills; content
                // takes the same width rule as the main layout's side placement and starts lower,
                // at 0.44.
                drawCitadelRect(sidebarX, 0.14f, sidebarWidth, 0.82f, primaryColor, 0.012f)
                val textX = sidebarX + 0.02f
                drawCitadelRect(textX, 0.62f, sidebarWidth * 0.6f, 0.03f, accentColor, 0.004f)
                drawCitadelRect(textX, 0.68f, sidebarWidth * 0.8f, 0.02f, secondaryColor, 0.004f)
                drawCitadelRect(textX, 0.72f, sidebarWidth * 0.7f, 0.02f, secondaryColor, 0.004f)
                drawCitadelRect(textX, 0.78f, sidebarWidth * 0.5f, 0.014f, secondaryColor, 0.004f)
                drawCitadelPills(highlightColor, accentColor)
                drawCitadelContent(
                    if (isRight) 0.04f else sidebarWidth + 0.04f + 0.02f,
                    0.44f,
                    (0.92f - sidebarWidth - 0.02f).coerceAtLeast(0.2f),
                    0.5f,
                    secondaryColor,
                    accentColor,
                )
            }
            CitadelMode.SIMPLE -> {
                // Tiles start at 0.6, which is 0.02 after the featured card ending at 0.21 + 0.37
                // = 0.58.
                var tileX = 0.6f
                var smallTileX = 0.04f
                drawCitadelPills(highlightColor, accentColor)
                drawCitadelRect(0.04f, 0.18f, 0.2f, 0.03f, accentColor, 0.004f)
                drawCitadelRect(0.04f, 0.24f, 0.16f, 0.3f, accentColor, 0.012f)
                drawCitadelRect(0.21f, 0.24f, 0.37f, 0.3f, secondaryColor, 0.012f)
                drawCitadelRect(0.23f, 0.27f, 0.12f, 0.03f, accentColor, 0.003f)
                drawCitadelRect(0.23f, 0.33f, 0.3f, 0.015f, secondaryColor, 0.003f)
                // Fill the rest of the first shelf with tiles that fit completely
                while (tileX + 0.112500004f <= 0.96f) {
                    drawCitadelRect(tileX, 0.24f, 0.112500004f, 0.3f, secondaryColor, 0.012f)
                    tileX += 0.12450001f
                }
                drawCitadelRect(0.04f, 0.62f, 0.2f, 0.03f, accentColor, 0.004f)
                // With step 0.102 and width 0.09, nine small tiles fit from 0.04 to about 0.856,
                // and the last one ends near 0.946.
                while (smallTileX + 0.089999996f <= 0.96f) {
                    drawCitadelRect(smallTileX, 0.68f, 0.089999996f, 0.24f, secondaryColor, 0.012f)
                    smallTileX += 0.102f
                }
            }
        }
    }
}

/** Draws a miniature wireframe of the discover layout. */
@Composable
fun DiscoverLayoutPreviewCanvas(
    layout: ResolvedLayout,
    modifier: Modifier = Modifier,
) {
    // The palette is the same as the citadel preview's, read in composition for the same reason.
    val backgroundColor = MaterialTheme.colorScheme.surfaceVariant
    val primaryColor = MaterialTheme.colorScheme.primary
    val secondaryColor = MaterialTheme.colorScheme.onSurfaceVariant
    val accentColor = MaterialTheme.colorScheme.tertiary
    val highlightColor = LocalExpressiveColors.current.highlight

    Canvas(modifier = modifier) {
        // Phone body
        drawDiscoverRect(0f, 0f, 1f, 1f, backgroundColor, 0f)

        // Row of pills along the top, the second one highlighted
        for (i in 0..4) {
            val x = i * 0.08f + 0.30f
            val color = if (i == 1) highlightColor else accentColor
            drawDiscoverRect(x, 0.025f, 0.06f, 0.035f, color, 0.006f)
        }

        when (layout.discoverHero) {
            DiscoverHero.BACKDROP -> {
                // The backdrop and its fade follow the same 14-band rule as the main layout's
                // backdrop placement.
                drawDiscoverRect(0f, 0.09f, 1f, 0.91f, primaryColor, 0f)
                // Fade the hero into the background in 14 bands
                val fadeStart = layout.scrimStartPercent / 100f
                val seg = (1f - fadeStart) / 14f
                for (i in 0 until 14) {
                    drawDiscoverRect(
                        0f,
                        fadeStart + i * seg,
                        1f,
                        seg + 0.002f,
                        backgroundColor.copy(alpha = layout.scrimPercent / 100f * (i + 1) / 14f),
                        0f
                    )
                }
                drawDiscoverRect(0.07f, 0.2f, 0.3f, 0.04f, accentColor, 0.004f)
                drawDiscoverRect(0.07f, 0.27f, 0.2f, 0.02f, secondaryColor, 0.004f)
                drawDiscoverRect(0.07f, 0.31f, 0.36f, 0.018f, secondaryColor, 0.004f)
                drawDiscoverRect(0.07f, 0.34f, 0.3f, 0.018f, secondaryColor, 0.004f)
                // Two button shapes, the first highlighted, sit under the hero text.
                drawDiscoverRect(0.07f, 0.39f, 0.08f, 0.04f, highlightColor, 0.006f)
                drawDiscoverRect(0.16f, 0.39f, 0.08f, 0.04f, accentColor, 0.006f)
                drawDiscoverContent(
                    layout.discoverPresentation, 0.04f, 0.56f, 0.92f, 0.38f, secondaryColor, accentColor,
                )
            }
            DiscoverHero.SIDE -> {
                val sidebarWidth = layout.sideWidthPercent / 100f
                val isRight = layout.sidePosition == SidePosition.RIGHT
                val sidebarX = if (isRight) 0.96f - sidebarWidth else 0.04f
                drawDiscoverRect(sidebarX, 0.1f, sidebarWidth, 0.86f, primaryColor, 0.012f)
                val textX = sidebarX + 0.02f
                drawDiscoverRect(textX, 0.66f, sidebarWidth * 0.6f, 0.03f, accentColor, 0.004f)
                drawDiscoverRect(textX, 0.72f, sidebarWidth * 0.8f, 0.02f, secondaryColor, 0.004f)
                drawDiscoverRect(textX, 0.76f, sidebarWidth * 0.7f, 0.02f, secondaryColor, 0.004f)
                // The second button starts at sidebarX + 0.1, which is 0.01 right of where the
                // first one ends at textX + 0.07.
                drawDiscoverRect(textX, 0.82f, 0.07f, 0.04f, highlightColor, 0.006f)
                drawDiscoverRect(sidebarX + 0.1f, 0.82f, 0.07f, 0.04f, accentColor, 0.006f)
                // The content area is beside the panel, with the same width rule and 0.2 floor as
                // the main layout's side placement.
                val contentWidth = (0.92f - sidebarWidth - 0.02f).coerceAtLeast(0.2f)
                drawDiscoverContent(
                    layout.discoverPresentation,
                    if (isRight) 0.04f else sidebarWidth + 0.04f + 0.02f,
                    0.4f,
                    contentWidth,
                    0.54f,
                    secondaryColor,
                    accentColor,
                )
            }
            DiscoverHero.NONE -> {
                // The info card brings its own text, so the centered headline is skipped
                if (layout.discoverPresentation != DiscoverPresentation.INFO_CARD) {
                    drawDiscoverRect(0.28f, 0.12f, 0.44f, 0.04f, accentColor, 0.004f)
                    drawDiscoverRect(0.36f, 0.19f, 0.28f, 0.02f, secondaryColor, 0.004f)
                    drawDiscoverRect(0.3f, 0.24f, 0.4f, 0.018f, secondaryColor, 0.004f)
                    drawDiscoverRect(0.33f, 0.27f, 0.34f, 0.018f, secondaryColor, 0.004f)
                    drawDiscoverRect(0.4f, 0.33f, 0.08f, 0.04f, accentColor, 0.006f)
                    drawDiscoverRect(0.52f, 0.33f, 0.08f, 0.04f, accentColor, 0.006f)
                }
                // The content always starts at 0.46, whether or not the headline above was drawn.
                drawDiscoverContent(
                    layout.discoverPresentation, 0.04f, 0.46f, 0.92f, 0.5f, secondaryColor, accentColor,
                )
            }
        }
    }
}
