/*
 * Renders the spotlight's row of action buttons and the skinned button they use.
 * SpotlightActionBar reads SpotlightCapabilities to decide which buttons appear, in the order
 * previous, play, details, next, so the arrows bracket the row. It wires each button to its
 * callback. SpotlightButton compares the focus manager's shared current-focus id with its own
 * focusId to decide whether it is focused, and from that picks fill, text color, scale and shadow.
 * It draws either a glass surface or a clipped solid fill, and activation goes through tvFocusable
 * rather than a click modifier.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.copy
import com.talvinex.hegemonlauncher.ui.glass.elementShadow
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.glass.glassContrast
import com.talvinex.hegemonlauncher.ui.glass.rememberGlassContrast
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightCapabilities
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.resolveShape
import com.talvinex.hegemonlauncher.ui.skin.skinElement

/**
 * The spotlight action row. Previous/Next, Play and Details are only emitted
 * when the capabilities allow them.
 */
@Composable
fun SpotlightActionBar(
    capabilities: SpotlightCapabilities,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onPlay: () -> Unit,
    onDetails: () -> Unit,
    modifier: Modifier,
) {
    // Returning before the Row means a bar with no allowed action takes no space at all, and the
    // caller's modifier is never applied.
    if (!capabilities.hasAnyAction) return

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        modifier = modifier,
    ) {
        // prevNext governs two buttons, this left arrow first and the right arrow last, so both
        // appear or neither does.
        if (capabilities.prevNext) {
            // Arrow buttons pass no text or description, so they render icon-only and the Icon
            // receives a null description.
            SpotlightButton(
                icon = Icons.Filled.KeyboardArrowLeft,
                focusId = "spotlight_action_prev",
                onClick = onPrev,
            )
        }

        if (capabilities.play) {
            // isPrimary makes this button use the skin's primary fill and text colors and a
            // stronger glass opacity.
            SpotlightButton(
                icon = Icons.Filled.PlayArrow,
                focusId = "spotlight_action_play",
                onClick = onPlay,
                text = stringResource(R.string.play),
                contentDescription = stringResource(R.string.play),
                isPrimary = true,
            )
        }

        if (capabilities.details) {
            SpotlightButton(
                icon = Icons.Filled.Info,
                focusId = "spotlight_action_details",
                onClick = onDetails,
                text = stringResource(R.string.details),
                contentDescription = stringResource(R.string.details),
            )
        }

        if (capabilities.prevNext) {
            SpotlightButton(
                icon = Icons.Filled.KeyboardArrowRight,
                focusId = "spotlight_action_next",
                onClick = onNext,
            )
        }
    }
}

@Composable
fun SpotlightButton(
    icon: ImageVector,
    focusId: String,
    onClick: () -> Unit,
    text: String? = null,
    contentDescription: String = "",
    isPrimary: Boolean = false,
    focusArea: String = "spotlight_area",
    focusMetadata: Map<String, String> = emptyMap(),
    modifier: Modifier = Modifier,
) {
    val skin = LocalSkin.current
    val element = skin.elementStyle(SkinElement.SPOTLIGHT_BUTTON)
    val spotlightButton = skin.spotlightButton
    // Every button collects the same focus state, and only the one whose focusId equals the
    // current value counts as focused, so ids must differ for a single highlight.
    val focusedId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val focused = focusedId == focusId
    // Glass is only drawn when the skin does not override the button fill.
    val useGlass = skin.isGlass &&
        element.fill == null && (!isPrimary || spotlightButton.primaryFill == null)

    val contrast = rememberGlassContrast()
    val fill = if (isPrimary) {
        spotlightButton.primaryFill ?: Pal.accent
    } else {
        element.fill ?: Pal.withPaletteAlpha(0.5f)
    }
    // This is a var because the branch below may replace it. Focused solid buttons use
    // focusedText, and glass buttons take a contrast-resolved color based on the element text
    // color, even when primary.
    var foreground = if (isPrimary) {
        spotlightButton.primaryText
    } else {
        element.textColor ?: Pal.foreground
    }
    // Only the solid path switches to focusedFill on focus, and animateColorAsState fades between
    // the two colors.
    val background by animateColorAsState(if (focused && !useGlass) spotlightButton.focusedFill else fill)
    if (focused && !useGlass) {
        foreground = spotlightButton.focusedText
    } else if (useGlass) {
        foreground = contrast.resolveTextColor(element.textColor ?: Pal.foreground)
    }
    val contentColor by animateColorAsState(foreground)
    // A focused button is drawn 6% larger, for example 44dp to about 46.6dp, without changing its
    // layout size.
    val scale by animateFloatAsState(if (focused) 1.06f else 1f)

    val shape = resolveShape(Shp.button, element.cornerRadius)
    // spotlightButton.size acts as a multiplier. At 1.5 the minimum square is 66dp, and the icon
    // (24), spacer (8), padding (20) and font (15sp) scale the same way.
    val buttonSize = (44 * spotlightButton.size).dp
    // Icon-only buttons always show the icon. Labeled buttons show it only when showIconWithLabel
    // is set.
    val showIcon = text == null || spotlightButton.showIconWithLabel

    val surface = if (useGlass) {
        val tint = if (isPrimary) {
            spotlightButton.primaryFill ?: Pal.accent
        } else {
            Pal.foreground
        }
        Modifier
            .skinElement(SkinElement.SPOTLIGHT_BUTTON, shape)
            .glassContrast(contrast)
            .glass(
                shape,
                skin.glassStyle.copy(
                    opacity = if (isPrimary) skin.glassPrimaryOpacity + 0.18f else skin.glassOpacity,
                ),
                focused,
                tint,
                skin.glassRefraction,
            )
    } else {
        // Clipping to the shape first lets the background be painted as a plain rectangle.
        Modifier
            .clip(shape)
            .background(background, RectangleShape)
            .then(
                if (element.hasBorder) {
                    // A skin-defined border takes precedence. Otherwise an unfocused button gets a
                    // thin outline at 18% foreground alpha, which is dropped on focus.
                    Modifier.border(element.borderWidthDp.dp, element.borderColor ?: Pal.foreground, shape)
                } else if (!focused) {
                    Modifier.border(Bw.thin, Pal.foreground.copy(alpha = 0.18f), shape)
                } else {
                    Modifier
                },
            )
    }

    // Modifier order matters here. Scale wraps everything so the shadow and surface grow together,
    // the shadow sits beneath the surface, and the minimum size and padding apply inside the
    // focusable, drawn area.
    Box(
        modifier = modifier
            .scale(scale)
            .then(
                if (skin.usesElementShadow) {
                    Modifier.elementShadow(skin, SkinElement.SPOTLIGHT_BUTTON, shape)
                } else {
                    // Without skin element shadows, a 10dp shadow appears only while focused.
                    Modifier.shadow(if (focused) 10.dp else 0.dp, shape)
                },
            )
            .then(surface)
            .tvFocusable(
                focusId,
                focusArea,
                onFocusChanged = {},
                onActivate = onClick,
            )
            .defaultMinSize(buttonSize, buttonSize)
            .padding(horizontal = if (text != null) (spotlightButton.size * 20).dp else 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            if (showIcon) {
                Icon(
                    icon,
                    contentDescription.ifEmpty { null },
                    Modifier.size((spotlightButton.size * 24).dp),
                    contentColor,
                )
            }
            if (text != null) {
                if (showIcon) {
                    // The gap is inserted only when both the icon and the label are shown.
                    Spacer(Modifier.width((spotlightButton.size * 8).dp))
                }
                Text(
                    text = text,
                    color = contentColor,
                    fontSize = 15.sp * spotlightButton.size,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
