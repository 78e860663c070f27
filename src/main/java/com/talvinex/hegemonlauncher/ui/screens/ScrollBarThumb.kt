/*
 * Draws a scroll bar in a constrained box: a faint full-size track, then an accent thumb on top
 * whose height is the scrollBarHeight fraction of the box and whose position follows
 * scrollProgress.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

@Composable
fun BoxWithConstraintsScope.ScrollBarThumb(
    scrollBarHeight: Float,
    scrollProgress: Float
) {
    val maxHeightDp = maxHeight.value

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.withAlpha(0.2f), Shp.rounded)
    )
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(scrollBarHeight)
            .offset(y = (scrollProgress * (1f - scrollBarHeight) * maxHeightDp).dp)
            .background(Pal.accent.copy(alpha = 0.6f), Shp.rounded)
    )
}
