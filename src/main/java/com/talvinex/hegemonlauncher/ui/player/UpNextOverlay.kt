/*
 * Shows a corner panel with a cancel button and a play button whose background fills from left to
 * right as an auto-play countdown runs. The caller sets visibility and the remaining seconds. Each
 * change of remainingSeconds starts a one-second animation of smoothProgress toward 1 minus
 * remaining over duration, so the fill moves smoothly between whole-second ticks. Showing the
 * panel registers a focus area with the shared TVFocusManager and moves focus to the play button,
 * and hiding it removes the area and resets the fill. Left and right navigation rules link the two
 * buttons, and the manager's current focus id picks their colors.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Up Next overlay with auto-play countdown
 * The play button fills up while the countdown runs
 */
@Composable
fun UpNextOverlay(
    isVisible: Boolean,
    label: String,
    remainingSeconds: Int,
    countdownDuration: Int,
    position: String,
    onPlayNow: () -> Unit,
    onCancel: () -> Unit
) {
    val focusManager = TVFocusManager.getInstance()
    // Collecting the manager's focus state makes the panel recompose on every focus change, which
    // keeps the two focused-color checks below up to date.
    val currentFocusId by focusManager.currentFocusState.collectAsState()
    val cancelFocusId = "up_next_cancel_button"
    val playFocusId = "up_next_play_button"
    // Both effects share this value and it survives recomposition: one animates it, the other
    // resets it when the panel hides.
    var smoothProgress by remember { mutableFloatStateOf(0f) }

    // Because this effect is keyed on remainingSeconds, each new tick cancels any animation still
    // running and starts a new one from the current smoothProgress, so the fill never jumps back.
    LaunchedEffect(isVisible, remainingSeconds) {
        if (!isVisible) return@LaunchedEffect
        // At zero or fewer seconds no animation starts, so the fill keeps whatever value it last
        // reached.
        if (remainingSeconds <= 0) return@LaunchedEffect
        // For example, with countdownDuration 10 and remainingSeconds 7 the target is 0.3, and
        // with remainingSeconds 10 the target is 0.
        val target = 1f - (remainingSeconds.toFloat() / countdownDuration)
        val start = smoothProgress
        val startTime = System.currentTimeMillis()
        val durationMs = 1000L
        while (isActive) {
            val elapsed = System.currentTimeMillis() - startTime
            // Elapsed time is clamped to the range 0 to 1, so the final frame lands exactly on the
            // target even when the last delay overshoots.
            val t = (elapsed.toFloat() / durationMs).coerceIn(0f, 1f)
            // The fill moves linearly, so a start of 0.3, a target of 0.4 and 500 ms elapsed give
            // 0.35.
            smoothProgress = start + (target - start) * t
            if (t >= 1f) break
            // Each step waits about 16 ms, which gives roughly sixty updates in the one-second
            // animation.
            delay(16)
        }
    }

    // This effect is keyed only on visibility, so focus setup and teardown run once for each show
    // or hide and not on every tick.
    LaunchedEffect(isVisible) {
        if (!isVisible) {
            TVFocusManager.getInstance().removeArea("up_next_overlay_area")
            // Resetting the fill to 0 makes the next showing start from empty and not from the
            // previous countdown's level.
            smoothProgress = 0f
        } else {
            val overlayArea = TVFocusArea(
                areaId = "up_next_overlay_area",
                defaultFocusId = playFocusId
            )
            // The area names the play button as its default focus target.
            TVFocusManager.getInstance().registerArea(overlayArea)

            // The focus request runs 100 ms after the area is registered, while the panel's
            // content is composing inside AnimatedVisibility.
            delay(100)
            TVFocusManager.getInstance().requestFocus(50L, playFocusId)
        }
    }

    // An offset equal to the panel's full height makes it slide up from below when shown and slide
    // back down when hidden.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInVertically(initialOffsetY = { it }),
        exit = fadeOut() + slideOutVertically(targetOffsetY = { it })
    ) {
        // Overlay container
        Box(modifier = Modifier.fillMaxSize()) {
            // Anchor the panel to the requested corner
            val alignment = when (position) {
                "top_left" -> Alignment.TopStart
                "top_right" -> Alignment.TopEnd
                "bottom_left" -> Alignment.BottomStart
                else -> Alignment.BottomEnd
            }

            // With the alignment chosen above, any position other than the three listed strings
            // puts the panel bottom-right.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = alignment
            ) {
                // The 40 dp padding comes before glassPanel, so it works as an outer margin and
                // the glass panel itself is 320 dp wide.
                Row(
                    modifier = Modifier
                        .width(400.dp)
                        .padding(40.dp)
                        .glassPanel(
                            Shp.shapeH,
                            Modifier.background(Pal.panelBackground, Shp.shapeH),
                            element = SkinElement.NOTIFICATION
                        )
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The cancel button gets a filled circle only while the manager's focus id
                    // equals its own id.
                    val isCancelFocused = currentFocusId == cancelFocusId

                    // Cancel button
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .tvFocusable(
                                focusId = cancelFocusId,
                                areaId = "up_next_overlay_area",
                                onActivate = { onCancel() },
                                navigationRules = mapOf(NavigationDirection.RIGHT to playFocusId),
                                shape = CircleShape
                            )
                            .background(
                                if (isCancelFocused) Pal.buttonFocused else Color.Transparent,
                                CircleShape
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon keeps the same tint whether or not the button is focused, and
                        // only the circle behind it changes.
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "Cancel",
                            modifier = Modifier.size(20.dp),
                            tint = Pal.colorG
                        )
                    }

                    // A focused play button swaps to a colorG background with colorD text, so the
                    // label stays readable against the fill.
                    val isPlayFocused = currentFocusId == playFocusId

                    // Start-now button
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .weight(1f)
                            .tvFocusable(
                                focusId = playFocusId,
                                areaId = "up_next_overlay_area",
                                onActivate = { onPlayNow() },
                                navigationRules = mapOf(NavigationDirection.LEFT to cancelFocusId),
                                shape = Shp.shapeH
                            )
                            .background(if (isPlayFocused) Pal.colorG else Color.Transparent, Shp.shapeH)
                            .clip(Shp.shapeH)
                    ) {
                        // Countdown progress fill
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(
                                    fraction = smoothProgress.coerceIn(0f, 1f)
                                )
                                .background(Pal.toneG)
                        )

                        // The text comes after the fill Box, so it draws on top of the growing
                        // fill and stays centered over it.
                        Text(
                            text = label,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(horizontal = 16.dp),
                            color = if (isPlayFocused) Pal.colorD else Pal.colorG,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
