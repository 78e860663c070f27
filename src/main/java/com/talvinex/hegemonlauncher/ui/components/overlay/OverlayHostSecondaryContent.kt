/*
 * Draws the secondary overlay entry in a box filling all available space, anchored top-start, with
 * no animated offset or fade, unlike the primary host content.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

@Composable
internal fun SecondaryOverlayHostContent(secondaryEntry: OverlayEntry) {
    Box(
        modifier = Modifier.fillMaxSize()
            .background(Color.Transparent, RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        secondaryEntry.content()
    }
}
