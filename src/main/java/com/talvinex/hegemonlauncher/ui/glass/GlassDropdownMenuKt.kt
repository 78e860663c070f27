/*
 * Shows a dropdown menu that falls back to the Material DropdownMenu when glass is disabled and
 * otherwise draws its own focusable Popup over a snapshot-backed glass panel. A custom position
 * provider places the popup under its anchor, flips it above when it would overflow the window
 * bottom, and writes the anchor width into state. The panel takes that width, 320dp until it is
 * known, capped at 420dp, and lays the content out in a scrolling Column.
 */
package com.talvinex.hegemonlauncher.ui.glass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

@Composable
fun GlassDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!LocalGlassConfig.current.enabled) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            content = content,
        )
        return
    }
    // In glass mode a collapsed menu composes nothing, so the Popup and the remembered anchor
    // width are dropped until it expands again.
    if (!expanded) return

    val density = LocalDensity.current
    var anchorWidthPx by remember { mutableIntStateOf(0) }

    val positionProvider = remember {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Writing the anchor width from the positioning pass recomposes the panel at the
                // anchor's width; the check skips the write when the width is unchanged.
                if (anchorWidthPx != anchorBounds.width) {
                    anchorWidthPx = anchorBounds.width
                }
                // Keeps the right edge inside the window, then pins to 0 if the popup is wider
                // than the window; e.g. left 900, window 1080, popup 300 gives x 780.
                val x = anchorBounds.left
                    .coerceAtMost(windowSize.width - popupContentSize.width)
                    .coerceAtLeast(0)
                var y = anchorBounds.bottom
                // When it would run past the bottom it opens above the anchor, and if it fits
                // there neither, it is pinned to the top edge.
                if (y + popupContentSize.height > windowSize.height) {
                    y = (anchorBounds.top - popupContentSize.height).coerceAtLeast(0)
                }
                return IntOffset(x, y)
            }
        }
    }

    val shape = RoundedCornerShape(18.dp)

    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true),
    ) {
        GlassSnapshotBackdrop(modifier = Modifier, inPopup = true) {
            val panel = Modifier
                .width(
                    if (anchorWidthPx > 0) with(density) { anchorWidthPx.toDp() } else 320.dp,
                )
                .widthIn(max = 420.dp)
                .glassPanel(shape, Modifier.background(Color(0xFF3C3C3C), shape))
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp)
            Column(
                modifier = panel,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = content,
            )
        }
    }
}
