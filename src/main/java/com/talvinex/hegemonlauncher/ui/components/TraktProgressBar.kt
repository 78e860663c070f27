/*
 * Draws a percentage-driven progress bar. The input is clamped to a 0–1 fraction, animated with a
 * tween, and used as the width fraction of a fill box inside a rounded track, with an optional
 * percent text above it.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip

@Composable
fun TraktProgressBar(
    progress: Float,
    modifier: Modifier = Modifier,
    height: Dp = 8.dp,
    showPercent: Boolean = true,
    showLabel: Boolean = false,
    animationDurationMillis: Int = 800,
    colors: TraktProgressColors,
    fontSize: TextUnit = 12.sp,
    cornerRadius: Dp = 4.dp,
    gradient: Boolean = true,
) {
    // The input is a percentage, not a fraction: 57.9 becomes 0.579 and shows as 57% because toInt
    // truncates, 150 clamps to 1.0 (100%), and -5 clamps to 0.
    val normalizedProgress = (progress / 100f).coerceIn(0f, 1f)
    val percent = (normalizedProgress * 100).toInt()

    // Starting at 0 and setting the target inside an effect makes the bar animate from empty to
    // its value when it first appears, instead of appearing already filled.
    var targetProgress by remember { mutableStateOf(0f) }
    LaunchedEffect(normalizedProgress) {
        targetProgress = normalizedProgress
    }
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(durationMillis = animationDurationMillis, easing = FastOutSlowInEasing),
        label = "progress_fill_animation"
    )

    val shape = RoundedCornerShape(cornerRadius)
    // The gradient branch dips to 80% alpha in the middle of the fill. The other branch uses two
    // equal stops, which paints a solid colour.
    val brush = if (gradient) {
        Brush.horizontalGradient(
            colors = listOf(
                colors.progressColor,
                colors.progressColor.copy(alpha = 0.8f),
                colors.progressColor
            )
        )
    } else {
        Brush.horizontalGradient(
            colors = listOf(
                colors.progressColor,
                colors.progressColor
            )
        )
    }

    Column(modifier = modifier) {
        // The row only ever places the percent text. With showLabel alone it stays empty, yet the
        // row and the 4.dp spacer still take space above the track.
        if (showPercent || showLabel) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (showPercent) {
                    Text(
                        text = "$percent%",
                        color = colors.textColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End,
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
        }
        // Clipping before background rounds the track corners. The fill is clipped with the same
        // shape, so its leading edge is rounded too.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(height)
                .clip(shape)
                .background(colors.backgroundColor)
        ) {
            // fillMaxWidth takes the animated fraction of the track width, so 0.579 fills about
            // 58% of it.
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(animatedProgress)
                    .clip(shape)
                    .background(brush)
            )
        }
    }
}
