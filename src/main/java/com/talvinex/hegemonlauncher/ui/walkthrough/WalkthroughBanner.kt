/*
 * Shows the current walkthrough step as an animated glass banner at the bottom of the screen, with
 * its instruction text. It reads the current step and the enabled flag from the shared
 * WalkthroughManager instance, and shows the banner only while a step is active, the walkthrough
 * is enabled and the caller has not suppressed it. The step's string resource is handed to
 * WalkthroughText. If the step has an icon and the text contains the placeholder token, that token
 * is swapped for the inline icon; otherwise the text is drawn as it is.
 */
package com.talvinex.hegemonlauncher.ui.walkthrough

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement

/**
 * Floating glass banner shown during walkthrough that displays instruction text.
 * Positioned at the bottom-center of the screen with slide-up animation.
 *
 * @param suppressed When true, the banner is not shown even if a step is active.
 */
@Composable
fun WalkthroughBanner(suppressed: Boolean) {
    // Both values are collected as Compose state, so the banner recomposes whenever the manager
    // emits a new step or toggles enabled.
    val currentStep by WalkthroughManager.instance.currentStep.collectAsState()
    val enabled by WalkthroughManager.instance.enabled.collectAsState()

    // All three conditions must hold. For example, an active step with enabled true but suppressed
    // true still hides the banner.
    val isVisible = enabled && currentStep != null && !suppressed

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The offset lambdas return the full height of the banner, so it slides in from just below
        // its resting place over 500 ms and slides back out over 400 ms, fading at the same time.
        AnimatedVisibility(
            visible = isVisible,
            enter = slideInVertically(
                animationSpec = tween(500),
                initialOffsetY = { it },
            ) + fadeIn(animationSpec = tween(500)),
            exit = slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = { it },
            ) + fadeOut(animationSpec = tween(400)),
        ) {
            // A local copy lets the nullable state be smart-cast. If no step is present, the
            // content lambda renders nothing.
            val step = currentStep ?: return@AnimatedVisibility

            GlassSnapshotBackdrop(
                Modifier.fillMaxWidth(),
                step.id,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 48.dp, vertical = 24.dp)
                        .glassPanel(
                            shape = Shp.panel,
                            fallback = Modifier.background(Pal.withPaletteAlpha(0.85f), Shp.panel),
                            element = SkinElement.NOTIFICATION,
                        )
                        .padding(horizontal = 32.dp, vertical = 12.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // A bare Modifier is passed, so the text takes only the centre-start alignment
                    // of the padded panel around it.
                    WalkthroughText(
                        text = stringResource(step.textResId),
                        icon = step.icon,
                        modifier = Modifier
                    )
                }
            }
        }
    }
}

/**
 * Renders walkthrough step text with an optional inline icon.
 * The step text must contain [ICON_PLACEHOLDER] where the icon should appear.
 * When [icon] is null, the text is rendered as-is with no inline content.
 *
 * Usage in strings.xml:
 * ```xml
 * <string name="wt_my_step">Press [icon] on your remote.</string>
 * ```
 * This renders as: "Press ⌂ on your remote."
 */
@Composable
private fun WalkthroughText(
    text: String,
    icon: ImageVector?,
    modifier: Modifier,
) {
    // This is the plain path, taken when there is no icon or no placeholder in the text. An icon
    // given with text that lacks the token is ignored here.
    if (icon == null || !text.contains(ICON_PLACEHOLDER)) {
        Text(
            text = text,
            modifier = modifier,
            color = Pal.text,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
        return
    }

    // The cached string is rebuilt only when the text changes. For example, "Press [icon] on your
    // remote." splits into "Press " and " on your remote.", and the inline slot goes between them.
    val annotated = remember(text) {
        val parts = text.split(ICON_PLACEHOLDER)
        buildAnnotatedString {
            append(parts[0])
            // The placeholder token doubles as the alternate text for the inline slot.
            // ICON_INLINE_ID links this slot to the entry in the inlineContent map.
            appendInlineContent(ICON_INLINE_ID, ICON_PLACEHOLDER)
            if (parts.size > 1) append(parts[1])
        }
    }
    // The map is rebuilt only when the icon changes. The placeholder reserves 20.sp of text space
    // and the icon is drawn at 20.dp inside it.
    val inlineContent = remember(icon) {
        mapOf(
            ICON_INLINE_ID to InlineTextContent(
                Placeholder(
                    width = 20.sp,
                    height = 20.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                )
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = Pal.text,
                )
            }
        )
    }

    // The text is kept to one line, matching the plain path, so long instructions are cut off
    // rather than wrapped.
    Text(
        text = annotated,
        modifier = modifier,
        color = Pal.text,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        maxLines = 1,
        inlineContent = inlineContent,
    )
}

/**
 * String resources must contain this exact token, brackets included, for an icon to be inserted.
 */
private const val ICON_PLACEHOLDER = "[icon]"
private const val ICON_INLINE_ID = "wt_icon"
