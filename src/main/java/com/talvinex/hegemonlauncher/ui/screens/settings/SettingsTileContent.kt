/*
 * Draws the face of one settings tile inside a padded box, with an icon stacked above one line of
 * text and an optional badge drawn over them. When the tile has both an icon and text, the icon,
 * the text and the gap between them are all smaller. On the time tile only, text made of a clock
 * and am/pm splits into a bold clock and a smaller, raised suffix; any other text falls back to
 * one centered, ellipsized line. Focus changes the tint of the vector icon and the color of the
 * text and badge, while highlight only affects the vector icon's tint.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.textColor
import java.util.Locale

/** Tile face: icon, optional content text (the time tile splits clock and am/pm) and an optional badge. */
@Composable
internal fun SettingsTileContent(
    showBadge: Boolean,
    iconPainterId: Int?,
    icon: ImageVector?,
    content: String?,
    title: String,
    hasFocus: Boolean,
    highlight: Boolean,
    tileId: String,
    fontFamily: FontFamily
) {
    Box(Modifier.fillMaxSize().padding(6.dp), contentAlignment = s0.c_2.y) {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = C.j.e,
            horizontalAlignment = s0.c_2.H
        ) {
            // An icon together with text uses the smaller sizes
            val iconSlot = (iconPainterId != null || icon != null) && !content.isNullOrBlank()
            // Example: a drawable with the text "Wi-Fi" gets a 28 dp icon, 12 sp text and a 2 dp
            // gap, while an icon alone or text alone gets 36 dp, 20 sp and 4 dp.
            val iconSize = if (iconSlot) 28.dp else 36.dp
            val sizeTypical = if (iconSlot) 12.sp else 20.sp
            val subtitleGap = if (iconSlot) 2.dp else 4.dp
            // A drawable id takes priority over a vector icon when both are given, and no tint is
            // applied to it, so focus and highlight don't recolor a drawable.
            if (iconPainterId != null) {
                Image(painterResource(iconPainterId), title, Modifier.size(iconSize), contentScale = Q0.g_2.b)
            } else if (icon != null) {
                // Focus outranks highlight, and an icon with neither state uses the foreground
                // color at 80% alpha.
                val tint = if (hasFocus) {
                    Pal.focusedColor
                } else if (highlight) {
                    SkinHolder.skin.highlightColor
                } else {
                    Pal.foregroundColor.copy(alpha = 0.8f)
                }
                Icon(icon, title, Modifier.size(iconSize), tint = tint)
            }
            // Null or blank content draws no spacer and no text, which leaves only the icon.
            if (!content.isNullOrBlank()) {
                Spacer(Modifier.height(subtitleGap))
                // The pattern is anchored, case-insensitive and allows surrounding spaces, so
                // "10:45 pm" gives the groups "10:45" and "pm", while "22:45" has no suffix and
                // goes to the plain text branch.
                val timeSuffixMatch = if (tileId == "settings_time_tile") {
                    Regex("(?i)^\\s*(\\d{1,2}:\\d{2})\\s*([ap]m)\\s*$").find(content)
                } else {
                    null
                }
                if (tileId == "settings_time_tile" && timeSuffixMatch != null) {
                    val clock = timeSuffixMatch.groupValues[1]
                    // The suffix is uppercased with the device's default locale, so "pm" becomes
                    // "PM".
                    val suffix = timeSuffixMatch.groupValues[2].uppercase(Locale.getDefault())
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = C.j.e,
                        verticalAlignment = s0.c_2.F
                    ) {
                        // Both texts align on their first baseline, so the larger clock and the 10
                        // sp suffix share one text line before the offset is applied.
                        Text(
                            clock,
                            Modifier.alignBy(FirstBaseline),
                            color = if (hasFocus) Pal.focusedColor else Pal.textColor(0.9f),
                            fontSize = sizeTypical,
                            fontWeight = h1.x_2.B,
                            fontFamily = fontFamily,
                            maxLines = 1
                        )
                        Spacer(Modifier.width(4.dp))
                        // The -6 dp offset raises the suffix after baseline alignment, and it is
                        // brighter when focused.
                        Text(
                            suffix,
                            Modifier.alignBy(FirstBaseline).offset(y = (-6).dp),
                            color = Pal.textColor(if (hasFocus) 0.95f else 0.78f),
                            fontSize = 10.sp,
                            fontWeight = h1.x_2.A,
                            fontFamily = fontFamily,
                            maxLines = 1
                        )
                    }
                } else {
                    // This path also covers time-tile text that doesn't match the clock pattern,
                    // cutting long text to one line with an ellipsis.
                    Text(
                        content,
                        Modifier.fillMaxWidth(),
                        color = if (hasFocus) Pal.focusedColor else Pal.textColor(0.9f),
                        fontSize = sizeTypical,
                        fontWeight = h1.x_2.B,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
        // The badge comes after the Column in the same Box, so it is drawn on top of the icon and
        // text.
        if (showBadge) {
            Box(C.d_2.x(Modifier.align(s0.c_2.y), 14f, 14f), contentAlignment = s0.c_2.y) {
                Icon(
                    H6.O4_2.a(),
                    null,
                    Modifier.size(18.dp),
                    tint = if (hasFocus) Pal.focusedColor else Pal.textColor(0.9f)
                )
            }
        }
    }
}
