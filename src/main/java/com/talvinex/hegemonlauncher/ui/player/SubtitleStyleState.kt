/*
 * Holds the cumulative style of a run of subtitle text. merge layers a StyleDelta on top, where a
 * null field means "keep the current value". toTextStyle turns the result into a Compose
 * SpanStyle, or into null when nothing would change the text.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

internal data class SubtitleStyleState(
    val color: Color? = null,
    val background: Color? = null,
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strike: Boolean = false,
) {
    /** Applies the non-null values of [delta] over this state. */
    fun merge(delta: StyleDelta): SubtitleStyleState =
        SubtitleStyleState(
            color = delta.color ?: color,
            background = delta.background ?: background,
            bold = delta.bold ?: bold,
            italic = delta.italic ?: italic,
            underline = delta.underline ?: underline,
            strike = delta.strike ?: strike,
        )

    /**
     * When withColors is false, color and background are dropped and only weight, italics and
     * decorations can survive.
     */
    fun toTextStyle(withColors: Boolean): SpanStyle? {
        val decos = buildList {
            if (underline) add(TextDecoration.Underline)
            if (strike) add(TextDecoration.LineThrough)
        }
        // Underline plus strike gives a combined decoration, either one alone is used directly,
        // and neither gives null.
        val combinedDecoration =
            when (decos.size) {
                0 -> null
                1 -> decos.first()
                else -> TextDecoration.combine(decos)
            }
        val effColor = if (withColors) color else null
        val effBackground = if (withColors) background else null
        // A state with only a color, rendered with withColors = false, has no effective attribute
        // here and returns null rather than an empty span.
        return if (effColor != null || effBackground != null || bold || italic || combinedDecoration != null) {
            // Missing colors become Color.Unspecified, and fontWeight and fontStyle become null,
            // so the span leaves those attributes to the surrounding text.
            SpanStyle(
                color = effColor ?: Color.Unspecified,
                background = effBackground ?: Color.Unspecified,
                fontWeight = if (bold) FontWeight.Bold else null,
                fontStyle = if (italic) FontStyle.Italic else null,
                textDecoration = combinedDecoration,
            )
        } else {
            null
        }
    }
}
