/*
 * Shows content in a horizontally scrolling lazy row inset by the given left and right padding. A
 * background-coloured strip covers the left padding, so anything scrolled into that area is
 * hidden. The row is clipped to its box.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun ViewportLazyRow(
    state: LazyListState,
    leftPadding: Dp,
    rightPadding: Dp,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    BoxWithConstraints(modifier = modifier) {
        // Opaque strip over the left padding, drawn above the scrolling row
        Box(
            modifier = Modifier
                .width(leftPadding)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.background, RectangleShape)
                .zIndex(2f)
        )
        // Clipping keeps scrolled content from drawing outside this box.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RectangleShape)
        ) {
            LazyRow(
                modifier = Modifier.fillMaxSize(),
                state = state,
                contentPadding = PaddingValues(leftPadding, 8.dp, rightPadding, 8.dp)
            ) {
                // All content is a single lazy item, so the row composes it as one unit and does
                // not create entries per element.
                item { content() }
            }
        }
    }
}
