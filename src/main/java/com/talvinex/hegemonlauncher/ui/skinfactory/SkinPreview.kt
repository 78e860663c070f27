/*
 * Renders a scaled-down mock of the launcher drawn with a skin being edited, plus a row of colour
 * swatches with a caption, for the skin factory screen. SkinPreview picks one of three scenes
 * (home, settings, or dialog with a notification) and lays it out at a fixed design width, then
 * scales it to the space available. Every scene passes the current selection, either a colour role
 * or a skin element, down to its parts. Each part calls highlightIfRole with the role and element
 * it uses, so the parts matching the selection are outlined. The legend marks the same selection
 * in its swatches and shows its label.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.WatchStatus
import com.talvinex.hegemonlauncher.ui.components.movierow.WatchStatusBadge
import com.talvinex.hegemonlauncher.ui.glass.glassButton
import com.talvinex.hegemonlauncher.ui.glass.glassFieldBackground
import com.talvinex.hegemonlauncher.ui.glass.glassLineColor
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.liquidGlass
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.ElementStyle
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SpotlightButtonStyle
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import com.talvinex.hegemonlauncher.ui.skin.effects.skinEffects
import com.talvinex.hegemonlauncher.ui.skin.palette.ColorMath
import com.talvinex.hegemonlauncher.ui.skin.resolveShape

/** Width the preview scenes are laid out for. */
private const val DESIGN_WIDTH = 300f

/**
 * Entry point for the preview. The scene box and the legend share one selection, so picking a role
 * or element outlines it in both places. The legend entries come in as role and label pairs; the
 * roles choose the swatch colours and the labels supply the caption.
 */
@Composable
fun SkinPreview(
    skin: ResolvedSkin,
    scene: PreviewScene,
    selected: Enum<*>?,
    legend: List<Pair<ColorMath.Role, String>>,
    modifier: Modifier,
) {
    // Composables below that read LocalSkin get the skin being previewed rather than the one the
    // surrounding screen uses.
    CompositionLocalProvider(LocalSkin provides skin) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The scene's height follows its width. At the design width of 300 the scene is 168.75
            // units tall, which is the budget all the fixed dp sizes in the scenes are chosen
            // against.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(Shp.large),
            ) {
                // Scenes are laid out for DESIGN_WIDTH and scaled to the available width.
                val scale = maxWidth.value / DESIGN_WIDTH
                val density = LocalDensity.current
                // Replacing the density scales every dp and sp inside the scenes together. For
                // example, with 600dp available the scale is 2, so a 10.dp padding renders as 20
                // real dp and an 11.sp label as 22 real sp. The fontScale is passed through
                // unchanged.
                CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
                    // Only SETTINGS and NOTIFICATIONS have their own scenes; any other
                    // PreviewScene value falls back to the home scene, which is also the only
                    // scene that needs the skin itself.
                    when (scene) {
                        PreviewScene.SETTINGS -> SettingsScene(selected)
                        PreviewScene.NOTIFICATIONS -> DialogScene(selected)
                        else -> HomeScene(skin, selected)
                    }
                }
            }
            // The legend sits outside the density override, so its swatch and text sizes are real
            // dp and sp and do not shrink or grow with the scene.
            Legend(legend, selected)
        }
    }
}

/**
 * Draws one small bar for each of the four status colours, and each bar is outlined when its own
 * role is selected.
 */
@Composable
fun StatusRow(selected: Any?) {
    // The order of this list is the left-to-right order of the bars.
    val statuses = listOf(
        ColorMath.Role.SUCCESS to Pal.success,
        ColorMath.Role.WARNING to Pal.warning,
        ColorMath.Role.ERROR to Pal.error,
        ColorMath.Role.SPECIAL to Pal.special,
    )
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for ((role, color) in statuses) {
            Box(
                modifier = Modifier
                    .size(26.dp, 8.dp)
                    .background(color, Shp.small)
                    .highlightIfRole(role, selected, Shp.small),
            )
        }
    }
}

/**
 * Draws a button styled as the BUTTON skin element. The primary button uses the accent colour and
 * the other uses the element colour.
 */
@Composable
fun PreviewButton(label: String, primary: Boolean, selected: Any?) {
    val element = SkinElement.BUTTON
    val shape = elementShape(element, Shp.medium)
    val fill = if (primary) Pal.accent else Pal.element
    // The two highlight calls test the element and the fill's colour role separately. Since the
    // selection is a single value, at most one of them adds an outline. Both come before the
    // padding, so the outline traces the full button including its padding.
    Box(
        modifier = Modifier
            .glassButton(shape, primary, Modifier.background(fill, shape), element = element)
            .highlightIfRole(element, selected, shape)
            .highlightIfRole(if (primary) ColorMath.Role.ACCENT else ColorMath.Role.ELEMENT, selected, shape)
            .padding(horizontal = 12.dp, vertical = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            color = Pal.textPrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Draws a chip that always has the element fill and secondary text, and it can be outlined either
 * as the CHIP element or as the ELEMENT role.
 */
@Composable
fun PreviewChip(label: String, selected: Any?) {
    val element = SkinElement.CHIP
    val shape = elementShape(element, Shp.medium)
    Box(
        modifier = Modifier
            .glassButton(shape, false, Modifier.background(Pal.element, shape), element = element)
            .highlightIfRole(element, selected, shape)
            .highlightIfRole(ColorMath.Role.ELEMENT, selected, shape)
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(text = label, color = Pal.textSecondary, fontSize = 9.sp)
    }
}

/**
 * Builds the home mock from top to bottom: a tab row with a clock, a detail panel that takes the
 * spare height, a row of four poster cards, and the status bars. The background is outlined when
 * BACKGROUND is selected.
 */
@Composable
fun HomeScene(skin: ResolvedSkin, selected: Any?) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.background)
            .highlightIfRole(ColorMath.Role.BACKGROUND, selected, Shp.small)
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The weighted spacer takes all leftover width, which pushes the clock text to the far
        // right of the row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            TopTab("Agora", true, selected)
            Spacer(Modifier.width(4.dp))
            TopTab("Citadel", false, selected)
            Spacer(Modifier.width(4.dp))
            TopTab("Echo", false, selected)
            Spacer(Modifier.weight(1f))
            Text(text = "21:36", color = Pal.textPrimary, fontSize = 11.sp)
        }

        val panelElement = SkinElement.PANEL
        val panelShape = elementShape(panelElement, Shp.large)
        // Because it is weighted, the panel gets whatever height the tab row, the cards and the
        // status row leave over, so taller cards shrink the panel rather than overflow the scene.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .glassPanel(panelShape, Modifier.background(Pal.panel, panelShape), element = panelElement)
                .highlightIfRole(panelElement, selected, panelShape)
                .highlightIfRole(ColorMath.Role.PANEL, selected, panelShape)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Text(text = "Hope", color = Pal.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp)) {
                PreviewChip("SF", selected)
                PreviewChip("Mister", selected)
                PreviewChip("2026", selected)
            }
            Text(
                text = stringResource(R.string.skin_gd_panel),
                color = Pal.textSecondary,
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            Text(text = "2h 37m", color = Pal.textHint, fontSize = 9.sp)
            // The bar is 60% of the panel width and is filled to the default 40%, so the accent
            // part covers 24% of the panel's content width.
            ProgressBar(selected, modifier = Modifier.fillMaxWidth(0.6f))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                PreviewButton(stringResource(R.string.skin_color_done), true, selected)
            }
            // The spotlight buttons read their own style from the skin rather than from Pal, which
            // is why the skin is passed through this scene.
            SpotlightButtons(skin, selected)
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The four cards get equal widths and a 2:3 shape, so their height follows the scene
            // width rather than the panel above them.
            for (index in 0 until 4) {
                val cardElement = SkinElement.CARD
                val cardShape = elementShape(cardElement, Shp.medium)
                var cardModifier: Modifier = Modifier
                    .weight(1f)
                    .aspectRatio(2f / 3f)
                    .glassPanel(cardShape, Modifier.background(Pal.panel, cardShape), element = cardElement)
                    .highlightIfRole(cardElement, selected, cardShape)
                    .highlightIfRole(ColorMath.Role.PANEL, selected, cardShape)
                // The second card shows the focused state of the skin.
                if (index == 1) {
                    // Skin effects win over liquid glass, and a skin with neither shows the card
                    // unscaled. The same order picks the decoration below, so the scale and the
                    // decoration always come from the same source.
                    val focusScale = if (skin.hasEffects) {
                        skin.effectsFocusScale
                    } else if (skin.hasLiquidGlass) {
                        skin.glassFocusScale
                    } else {
                        1f
                    }
                    val focusModifier = if (skin.hasEffects) {
                        Modifier.skinEffects(skin.effects, cardShape, true)
                    } else if (skin.hasLiquidGlass) {
                        Modifier.liquidGlass(cardShape, skin.glassStyle, true)
                    } else {
                        // This plain outline is the focus marker only when the skin has neither
                        // effects nor liquid glass.
                        Modifier.border(Bw.focus, Pal.textPrimary, cardShape)
                    }
                    // graphicsLayer scales the drawing but not the layout, so the enlarged focused
                    // card does not push its neighbours. The focus modifier is chained after the
                    // layer, so it is drawn inside it and scales along with the card.
                    cardModifier = cardModifier
                        .graphicsLayer {
                            scaleX = focusScale
                            scaleY = focusScale
                        }
                        .then(focusModifier)
                }
                Box(modifier = cardModifier) {
                    // Only the first and third cards get a watch status badge; the other two are
                    // left bare to show both cases.
                    when (index) {
                        0 -> WatchStatusBadge(WatchStatus.WATCHED, Modifier.align(Alignment.TopStart).padding(4.dp))
                        2 -> WatchStatusBadge(WatchStatus.IN_PROGRESS, Modifier.align(Alignment.TopStart).padding(4.dp))
                    }
                    // Two grey bars stand in for the title and the subtitle at the bottom of each
                    // card.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .padding(6.dp),
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                    ) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .height(4.dp)
                                .background(Pal.textSecondary, Shp.small),
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.5f)
                                .height(3.dp)
                                .background(Pal.textHint, Shp.small),
                        )
                    }
                }
            }
        }

        Row(verticalAlignment = Alignment.CenterVertically) {
            StatusRow(selected)
        }
    }
}

/**
 * Draws one equal-width swatch per legend entry in the list order, with a caption underneath. Only
 * an entry whose role equals the selection gets an outline and provides the caption.
 */
@Composable
fun Legend(legend: List<Pair<ColorMath.Role, String>>, selected: Any?) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            for ((role, _) in legend) {
                // This when is used as a value with no else branch, so it must cover every
                // ColorMath.Role; adding a role will not compile until it gets a colour here.
                val color = when (role) {
                    ColorMath.Role.BACKGROUND -> Pal.background
                    ColorMath.Role.PANEL -> Pal.panel
                    ColorMath.Role.ELEMENT -> Pal.element
                    ColorMath.Role.HIGHLIGHT -> Pal.highlight
                    ColorMath.Role.LINE -> Pal.line
                    ColorMath.Role.TEXT_HINT -> Pal.textHint
                    ColorMath.Role.TEXT_SECONDARY -> Pal.textSecondary
                    ColorMath.Role.TEXT_PRIMARY -> Pal.textPrimary
                    ColorMath.Role.ACCENT -> Pal.accent
                    ColorMath.Role.SUCCESS -> Pal.success
                    ColorMath.Role.WARNING -> Pal.warning
                    ColorMath.Role.ERROR -> Pal.error
                    ColorMath.Role.SPECIAL -> Pal.special
                }
                // Swatches take the colour as an unsigned ARGB value.
                val argb = color.toArgb().toLong() and 0xFFFFFFFFL
                // The mask keeps, for example, opaque white (toArgb gives -1) as 0xFFFFFFFF
                // instead of a negative Long. The selection outline here is 2dp in real units,
                // since the legend is not scaled.
                val swatchModifier = Modifier
                    .weight(1f)
                    .height(16.dp)
                    .then(
                        if (role == selected) {
                            Modifier.border(2.dp, FactoryColors.selection, Shp.small)
                        } else {
                            Modifier
                        },
                    )
                ColorSwatch(argb, swatchModifier, Shp.small)
            }
        }
        // Shows the label of the first entry whose role matches the selection. When the selection
        // is an element, null or a role not in the legend, the caption falls back to a single
        // space.
        Text(
            text = legend.firstOrNull { it.first == selected }?.second ?: " ",
            color = FactoryColors.text,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Draws a full-width side tab. Its fill and HIGHLIGHT outline appear only when it is active.
 */
@Composable
fun SettingsTab(label: String, active: Boolean, selected: Any?) {
    val element = SkinElement.BUTTON
    val shape = elementShape(element, Shp.medium)
    // An inactive tab is transparent, so it carries no HIGHLIGHT colour and only the BUTTON
    // element outline can mark it.
    val fill = if (active) Pal.highlight else Color.Transparent
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .glassButton(shape, active, Modifier.background(fill, shape), element = element)
            .highlightIfRole(element, selected, shape)
            .then(if (active) Modifier.highlightIfRole(ColorMath.Role.HIGHLIGHT, selected, shape) else Modifier)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        Text(
            text = label,
            color = if (active) Pal.textPrimary else Pal.textSecondary,
            fontSize = 10.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Builds the notifications mock as layers in a Box, drawn in the order written, so each later
 * child sits on top of the earlier ones.
 */
@Composable
fun DialogScene(selected: Any?) {
    // Only this outer box answers to BACKGROUND; the placeholder rows and the scrim drawn over it
    // are never outlined.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.background)
            .highlightIfRole(ColorMath.Role.BACKGROUND, selected, Shp.small),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Three plain panel-coloured rows suggest the content the dialog covers; they take no
            // highlight.
            for (i in 0 until 3) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(34.dp)
                        .background(Pal.panel, Shp.medium),
                )
            }
        }
        // The scrim covers the whole scene at 60% opacity but is drawn before the dialog, so it
        // dims only the rows behind it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Pal.scrim.copy(alpha = 0.6f)),
        )

        val dialogElement = SkinElement.DIALOG
        val dialogShape = elementShape(dialogElement, Shp.large)
        // The dialog is 230 units wide within the 300-unit design width and is pinned to the left
        // edge, with its height set by its content.
        Column(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 12.dp)
                .width(230.dp)
                .glassPanel(dialogShape, Modifier.background(Pal.surface, dialogShape), element = dialogElement)
                .highlightIfRole(dialogElement, selected, dialogShape)
                .highlightIfRole(ColorMath.Role.PANEL, selected, dialogShape)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = stringResource(R.string.notifications),
                color = Pal.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.skin_gd_item),
                color = Pal.textSecondary,
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            val fieldElement = SkinElement.FIELD
            val fieldShape = elementShape(fieldElement, Shp.medium)
            // The field can be outlined as the FIELD element or as the ELEMENT role.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .glassFieldBackground(Pal.element, fieldShape)
                    .highlightIfRole(fieldElement, selected, fieldShape)
                    .highlightIfRole(ColorMath.Role.ELEMENT, selected, fieldShape)
                    .padding(horizontal = 8.dp, vertical = 5.dp),
            ) {
                Text(text = stringResource(R.string.skin_g_item), color = Pal.textHint, fontSize = 10.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                PreviewButton(stringResource(R.string.skin_factory_save), true, selected)
                PreviewButton(stringResource(R.string.skin_factory_close), false, selected)
            }
        }

        val notificationElement = SkinElement.NOTIFICATION
        val notificationShape = elementShape(notificationElement, Shp.large)
        // The notification is pinned to the top-right corner and drawn after the dialog, so where
        // the two overlap the notification is on top.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(10.dp)
                .width(105.dp)
                .glassPanel(notificationShape, Modifier.background(Pal.panel, notificationShape), element = notificationElement)
                .highlightIfRole(notificationElement, selected, notificationShape)
                .highlightIfRole(ColorMath.Role.PANEL, selected, notificationShape)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .background(Pal.success, Shp.medium)
                    .highlightIfRole(ColorMath.Role.SUCCESS, selected, Shp.medium),
            )
            Column {
                Text(text = "Hegemon", color = Pal.textPrimary, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                Text(text = stringResource(R.string.skin_factory_saved), color = Pal.textSecondary, fontSize = 9.sp)
            }
        }

        // The status bars sit in the bottom-left corner on top of the dimmed background.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(10.dp),
        ) {
            StatusRow(selected)
        }
    }
}

/**
 * Draws a LINE-coloured track with an ACCENT fill covering the progress fraction of the track's
 * width. The caller's modifier sets the track width.
 */
@Composable
fun ProgressBar(selected: Any?, progress: Float = 0.4f, modifier: Modifier) {
    Box(
        modifier = modifier
            .height(5.dp)
            .background(Pal.line, Shp.small)
            .highlightIfRole(ColorMath.Role.LINE, selected, Shp.small),
    ) {
        // The fill is a separate child so it can be outlined for ACCENT on its own, apart from the
        // track's LINE outline.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(progress)
                .background(Pal.accent, Shp.small)
                .highlightIfRole(ColorMath.Role.ACCENT, selected, Shp.small),
        )
    }
}

/**
 * Builds the settings mock as a tab column beside a content column, both drawn as the PANEL
 * element with the surface colour.
 */
@Composable
fun SettingsScene(selected: Any?) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.background)
            .highlightIfRole(ColorMath.Role.BACKGROUND, selected, Shp.small)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        val panelElement = SkinElement.PANEL
        val panelShape = elementShape(panelElement, Shp.large)
        // Weights 0.34 and 0.66 split the width left after padding and spacing. At the design
        // width that is 300 − 20 − 8 = 272, giving about 92.5 and 179.5 units.
        Column(
            modifier = Modifier
                .weight(0.34f)
                .fillMaxHeight()
                .glassPanel(panelShape, Modifier.background(Pal.surface, panelShape), element = panelElement)
                .highlightIfRole(panelElement, selected, panelShape)
                .highlightIfRole(ColorMath.Role.PANEL, selected, panelShape)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            SettingsTab(stringResource(R.string.appearance), true, selected)
            SettingsTab("Spotlight", false, selected)
            SettingsTab(stringResource(R.string.settings), false, selected)
            SettingsTab(stringResource(R.string.notifications), false, selected)
        }

        // The content column reuses the panel element and shape from the tab column, so selecting
        // PANEL outlines both columns together.
        Column(
            modifier = Modifier
                .weight(0.66f)
                .fillMaxHeight()
                .glassPanel(panelShape, Modifier.background(Pal.surface, panelShape), element = panelElement)
                .highlightIfRole(panelElement, selected, panelShape)
                .highlightIfRole(ColorMath.Role.PANEL, selected, panelShape)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = stringResource(R.string.appearance),
                color = Pal.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            // The divider takes its colour from glassLineColor applied to the LINE colour, while
            // its outline still answers to the LINE role.
            val lineColor = glassLineColor(Pal.line)
            Divider(
                modifier = Modifier.highlightIfRole(ColorMath.Role.LINE, selected, Shp.small),
                color = lineColor,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.skin_p_glass_lens),
                    modifier = Modifier.weight(1f),
                    color = Pal.textPrimary,
                    fontSize = 10.sp,
                )
                // The two switches show the on and off states, so both the ACCENT and the LINE
                // track colours are visible.
                PreviewSwitch(true, selected)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.skin_p_glass_highlights),
                    modifier = Modifier.weight(1f),
                    color = Pal.textHint,
                    fontSize = 10.sp,
                )
                PreviewSwitch(false, selected)
            }
            val fieldElement = SkinElement.FIELD
            val fieldShape = elementShape(fieldElement, Shp.medium)
            // Unlike the dialog's field, this field is outlined only when the FIELD element is
            // selected, not for the ELEMENT role.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .glassFieldBackground(Pal.element, fieldShape)
                    .highlightIfRole(fieldElement, selected, fieldShape)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            ) {
                Text(text = stringResource(R.string.skin_g_item), color = Pal.textHint, fontSize = 10.sp)
            }
            ProgressBar(selected, 0.55f, Modifier.fillMaxWidth())
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                PreviewButton(stringResource(R.string.skin_factory_save), true, selected)
                PreviewButton(stringResource(R.string.skin_factory_close), false, selected)
            }
            StatusRow(selected)
        }
    }
}

/**
 * Lays out four spotlight buttons that share one style, element style and shape: a back arrow,
 * play, details and a forward arrow.
 */
@Composable
fun SpotlightButtons(skin: ResolvedSkin, selected: Any?) {
    val elementStyle = skin.elementStyle(SkinElement.SPOTLIGHT_BUTTON)
    val style = skin.spotlightButton
    // The pill shape is adjusted by the element's radius scale, so all four buttons share the same
    // corner radius.
    val shape = resolveShape(Shp.pill, elementStyle.radiusScale)
    Row(
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both arrows pass kind 0 and no label, so they take the element style fill and text and
        // stay icon-only.
        SpotlightButton(style, elementStyle, shape, selected, null, "\u2039", 0)
        SpotlightButton(style, elementStyle, shape, selected, stringResource(R.string.play), "\u25b6", 1)
        SpotlightButton(style, elementStyle, shape, selected, stringResource(R.string.details), "i", 2)
        SpotlightButton(style, elementStyle, shape, selected, null, "\u203a", 0)
    }
}

/** [kind] 1 is the primary (play) button, 2 the secondary one, anything else a plain arrow. */
@Composable
fun SpotlightButton(
    style: SpotlightButtonStyle,
    elementStyle: ElementStyle,
    shape: Shape,
    selected: Any?,
    label: String?,
    icon: String,
    kind: Int,
) {
    // Kind 1 falls back to the accent colour and other kinds fall back to half-transparent black,
    // but kind 2 always uses the secondary fill as given.
    val fill = when (kind) {
        1 -> style.primaryFill ?: Pal.accent
        2 -> style.secondaryFill
        else -> elementStyle.fill ?: Color.Black.copy(alpha = 0.5f)
    }
    // The text colour follows the same kind split; only the element text colour has a fallback,
    // which is white.
    val textColor = when (kind) {
        1 -> style.primaryText
        2 -> style.secondaryText
        else -> elementStyle.textColor ?: Color.White
    }
    // Clipping before the background keeps the fill inside the shape. The minimum size is a square
    // at 24 units times the style scale, for example 36 at a scale of 1.5.
    val base = Modifier
        .defaultMinSize(24.dp * style.scale, 24.dp * style.scale)
        .clip(shape)
        .background(fill)
    val borderWidth: Dp
    val borderColor: Color
    // Without a border in the element style, a thin faint white outline is drawn anyway so the
    // button edge stays visible.
    if (elementStyle.hasBorder) {
        borderWidth = elementStyle.borderWidth
        borderColor = elementStyle.borderColor ?: Color.White
    } else {
        borderWidth = Bw.thin
        borderColor = Color.White.copy(alpha = 0.18f)
    }
    // Horizontal padding (10 units times the scale) is added only for labelled buttons, so
    // icon-only arrows stay at the square minimum size.
    Box(
        modifier = base
            .then(Modifier.border(borderWidth, borderColor, shape))
            .highlightIfRole(SkinElement.SPOTLIGHT_BUTTON, selected, shape)
            .padding(horizontal = if (label != null) 10.dp * style.scale else 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With no label only the icon is shown. With a label, the icon is put in front of it only
        // when the style enables icons.
        val text = if (label == null) icon else if (style.showIcons) "$icon $label" else label
        Text(
            text = text,
            color = textColor,
            fontSize = 9.sp * style.scale,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Draws a top tab as the CHIP element. Like SettingsTab, it shows the HIGHLIGHT fill and outline
 * only when active, but it keeps its natural width and does not cut off long labels.
 */
@Composable
fun TopTab(label: String, active: Boolean, selected: Any?) {
    val element = SkinElement.CHIP
    val shape = elementShape(element, Shp.medium)
    val fill = if (active) Pal.highlight else Color.Transparent
    Box(
        modifier = Modifier
            .glassButton(shape, active, Modifier.background(fill, shape), element = element)
            .highlightIfRole(element, selected, shape)
            .then(if (active) Modifier.highlightIfRole(ColorMath.Role.HIGHLIGHT, selected, shape) else Modifier)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    ) {
        Text(
            text = label,
            color = if (active) Pal.textPrimary else Pal.textSecondary,
            fontSize = 11.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * Draws a switch whose track colour and role depend on the checked state: ACCENT when on, LINE
 * when off.
 */
@Composable
fun PreviewSwitch(checked: Boolean, selected: Any?) {
    val trackColor = if (checked) Pal.accent else Pal.line
    Box(
        modifier = Modifier
            .size(26.dp, 14.dp)
            .background(trackColor, CircleShape)
            .highlightIfRole(if (checked) ColorMath.Role.ACCENT else ColorMath.Role.LINE, selected, CircleShape)
            .padding(2.dp),
    ) {
        // The 14-unit track minus 2 units of padding on each side leaves exactly 10 units of
        // height, which the thumb fills; it sits at the end when checked and at the start
        // otherwise.
        Box(
            modifier = Modifier
                .size(10.dp)
                .align(if (checked) Alignment.CenterEnd else Alignment.CenterStart)
                .background(Pal.textPrimary, CircleShape),
        )
    }
}

/** Outlines the element when [role] is the role or element currently selected in the factory. */
fun Modifier.highlightIfRole(role: Any?, selected: Any?, shape: Shape): Modifier =
    if (role == selected) border(3.dp, FactoryColors.selection, shape) else this
