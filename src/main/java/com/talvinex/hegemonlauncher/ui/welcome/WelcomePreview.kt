/*
 * Supplies five composable lambdas, each drawing a small abstract picture inside a BoxScope, so
 * the caller's box decides the tile size and each lambda only aligns its content within it. Every
 * shape is a Box clipped to a RoundedCornerShape and then filled. The fill uses RectangleShape
 * because the clip has already rounded the corners. Colors are read from Pal each time a lambda
 * runs.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal

/** Static preview art for the Welcome tour's tiles: rounded bars tinted
 *  from the palette. */
internal val tourPreview: List<@Composable BoxScope.() -> Unit> = listOf(
    // Three stacked bars of different widths.
    {
        // Anchored to the bottom-left of the tile, with 16dp inner padding and 8dp gaps between
        // the bars.
        Column(
            modifier = Modifier.align(Alignment.BottomStart).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Tallest bar of the three at 22dp, with the strongest secondary tint.
            Box(
                Modifier.size(180.dp, 22.dp).clip(RoundedCornerShape(5.dp))
                    .background(Pal.withPaletteSecondaryAlpha(0.90f), RectangleShape)
            )
            // Widest bar but only 9dp tall, drawn as foreground at 45% alpha.
            Box(
                Modifier.size(240.dp, 9.dp).clip(RoundedCornerShape(4.dp))
                    .background(Pal.foreground.copy(alpha = 0.45f), RectangleShape)
            )
            // Shortest and thinnest bar, drawn in the full accent color.
            Box(
                Modifier.size(150.dp, 5.dp).clip(RoundedCornerShape(3.dp))
                    .background(Pal.accent, RectangleShape)
            )
        }
    },
    // A single centered bar.
    {
        // Size is set before clip, so the rounding applies to the 90 by 26dp area.
        Box(
            Modifier.align(Alignment.Center).size(90.dp, 26.dp).clip(RoundedCornerShape(6.dp))
                .background(Pal.withPaletteSecondaryAlpha(0.90f), RectangleShape)
        )
    },
    // Three round dots in a row.
    {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            repeat(3) {
                // An 11dp radius is half of the 22dp side, so each box is clipped to a full
                // circle.
                Box(
                    Modifier.size(22.dp).clip(RoundedCornerShape(11.dp))
                        .background(Pal.withPaletteSecondaryAlpha(0.70f), RectangleShape)
                )
            }
        }
    },
    // Four text-like lines, the first one highlighted.
    {
        Column(
            modifier = Modifier.align(Alignment.TopStart).padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            repeat(4) { i ->
                Box(
                    Modifier.size(110.dp, 9.dp).clip(RoundedCornerShape(4.dp))
                        .background(
                            Pal.foreground.copy(alpha = if (i == 0) 0.85f else 0.45f),
                            RectangleShape,
                        )
                )
            }
        }
    },
    // Five tall pillars in a row.
    {
        Row(
            modifier = Modifier.align(Alignment.BottomStart).padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Five 34dp pillars plus four 8dp gaps span 202dp; the 12dp padding on each side
            // brings the row to 226dp.
            repeat(5) {
                Box(
                    Modifier.size(34.dp, 50.dp).clip(RoundedCornerShape(5.dp))
                        .background(Pal.withPaletteSecondaryAlpha(0.35f), RectangleShape)
                )
            }
        }
    },
)
