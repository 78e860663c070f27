/*
 * Returns a draw lambda that paints a bento layout preview with every position given as a fraction
 * of the canvas, as the outline step's own conversion to pixels shows. It fills the background,
 * draws a row of five pills, then draws each placement of result as a cell on a 12 x 7 grid. Cell
 * color is picked per placement by selection first and the CONTINUE kind second, and only selected
 * cells get a white outline.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout

import androidx.compose.foundation.Canvas
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoLayoutResult

/** Draws the bento arrangement as filled cells on a 12 x 7 grid and outlines the selected kind. */
fun BentoPreviewCanvas(
    backgroundColor: Color,
    outlineColor: Color,
    highlightColor: Color,
    result: BentoLayoutResult,
    selectedKind: BentoKind?,
    defaultColor: Color,
): DrawScope.() -> Unit {
    return {
        drawScaledRect(0f, 0f, 1f, 1f, backgroundColor, 0f)
        // Row of pills along the top, the third one highlighted
        repeat(5) { i ->
            drawScaledRect(
                0.30f + i * 0.08f, 0.025f, 0.06f, 0.035f,
                if (i == 2) highlightColor else outlineColor, 0.006f,
            )
        }
        // The grid covers 0.92 of the width starting at 0.04 and 0.86 of the height starting at
        // 0.10, so one column is about 0.0767 wide and one row about 0.1229 tall.
        val cellWidth = 0.92f / 12
        val cellHeight = 0.86f / 7
        for (placement in result.placements) {
            val isContinue = placement.kind == BentoKind.CONTINUE
            val isSelected = placement.kind == selectedKind
            // Each cell is inset 0.003 on every side, leaving a 0.006 gap between neighbours; for
            // example col 2 with colSpan 3 gives left of about 0.1963 and width of about 0.224.
            val left = 0.04f + placement.col * cellWidth + 0.003f
            val top = 0.10f + placement.row * cellHeight + 0.003f
            val width = cellWidth * placement.colSpan - 0.006f
            val height = cellHeight * placement.rowSpan - 0.006f
            // Selection is tested before the CONTINUE kind, so a selected CONTINUE cell gets alpha
            // 0.75, not 0.5.
            val color = when {
                isSelected -> highlightColor.copy(alpha = 0.75f)
                isContinue -> highlightColor.copy(alpha = 0.5f)
                else -> defaultColor
            }
            drawScaledRect(left, top, width, height, color, 0.012f)
            // The outline is drawn after the fill so it sits on top; fractions become pixels by
            // multiplying by size, with corner radius and stroke scaled by width only.
            if (isSelected) {
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset(left * size.width, top * size.height),
                    size = Size(width * size.width, height * size.height),
                    cornerRadius = CornerRadius(0.012f * size.width),
                    style = Stroke(width = 0.004f * size.width),
                )
            }
        }
    }
}
