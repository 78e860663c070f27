package com.talvinex.hegemonlauncher.ui.components.verticalscroll

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import androidx.compose.ui.Alignment

/**
 * Internal content composable for the FixedViewportScroll component
 */
@Composable
internal fun BoxScope.FixedViewportScrollBoxContent(
    /**
     * Whether to show debug information like viewport boundaries
     */
    debugMode: Boolean,
    /**
     * Height of a single item in the scrollable content
     */
    itemHeight: Dp,
    /**
     * Vertical offset of the viewport
     */
    viewportPosition: Dp
) {
    // Outside debug mode this composes nothing.
    if (debugMode) {
        // Fall back to 100.dp while the item height is not known yet
        var vpPositionModifier = Modifier
            .fillMaxWidth(1.0f)
            .height(
                when (itemHeight > 0.dp) {
                    true -> itemHeight
                    else -> null
                } ?: 100.dp
            )
            .offset(y = viewportPosition)
        Box(
            modifier = vpPositionModifier
                .border(
                    Bw.thin,
                    Pal.textSecondary.copy(alpha = 0.3f),
                    RectangleShape
                )
                .align(Alignment.TopCenter)
        )
    }
}
