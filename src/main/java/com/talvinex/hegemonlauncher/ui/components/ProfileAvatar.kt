/*
 * Shows an avatar for an id: the bitmap is loaded once per avatarId, then drawn inset inside a
 * circle filled with borderColor, so a ring of that color frames it.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp

/** Renders an avatar bitmap clipped to a shape over a translucent background. */
@Composable
fun ProfileAvatar(
    avatarId: String,
    size: Dp,
    modifier: Modifier = Modifier,
    borderColor: Color = Color.White.copy(alpha = 0.1f),
) {
    val ctx = LocalContext.current
    // Keyed on avatarId, so the load reruns only when the id changes, not on every recomposition.
    val bmp = remember(avatarId) { AvatarBitmaps.loadAvatar(ctx, avatarId) }
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(borderColor),
        contentAlignment = Alignment.Center,
    ) {
        // With no bitmap, only the colored circle is drawn.
        if (bmp != null) {
            // Padding is 6% of size per side, e.g. 3.84dp for a 64dp avatar, leaving the
            // borderColor ring visible.
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().padding(size * 0.06f),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
