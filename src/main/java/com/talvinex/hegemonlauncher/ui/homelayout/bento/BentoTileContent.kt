/*
 * Draws one bento tile. Its outer box is sized and placed by BentoTileLayout, built from the base
 * and target rects, the expand and full states and the last takeover rect. Inside it, a glass
 * panel clipped to the tile shape holds an optional whole-tile focus target and then the tile's
 * content. The raised flag changes only the drawing order against neighbouring tiles.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.layout
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassPanel

internal class BentoTileContent(
    private val base: BentoRect, private val target: BentoRect,
    private val expand: State<Float>, private val full: State<Float>,
    private val lastTakeover: Array<BentoRect>, private val raised: State<Boolean>,
    private val shape: Shape, private val fallback: Color, private val sectionFocusId: String?,
    private val area: String, private val onEnter: () -> Unit,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Example: raised true gives zIndex 1f, and false gives 0f.
        val layer = if (raised.value) 1f else 0f
        Box(
            // A raised tile draws above its neighbours.
            modifier = Modifier.zIndex(layer)
                .layout(remember(base, target, expand, full, lastTakeover) {
                    // The remember keys are the State holders and the array reference, not their
                    // values, so this object is rebuilt only when a caller passes new ones.
                    BentoTileLayout(base, target, expand, full, lastTakeover)
                }),
        ) {
            // The fallback background is handed to glassPanel, and clipping to the shape keeps
            // children inside the tile's outline.
            Box(
                modifier = Modifier.glassPanel(
                    shape, Modifier.background(fallback, shape),
                ).fillMaxSize().clip(shape),
            ) {
                // One focus target covering the whole tile enters the section.
                if (sectionFocusId != null) {
                    Box(
                        Modifier.fillMaxSize().tvFocusable(
                            id = sectionFocusId, focusArea = area,
                            svOnly = false,
                            onClick = onEnter,
                            shape = shape,
                        )
                    )
                }
                // The content is drawn after the focus box, so it sits above it within the clipped
                // panel.
                content()
            }
        }
    }
}
