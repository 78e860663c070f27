/*
 * Draws one theme option as a row: a preview thumbnail, the title with an optional image count,
 * and a selection mark at the end. The preview comes from a State, so the thumbnail switches from
 * the gradient placeholder to the bitmap once that state is filled. The other inputs are drawn
 * exactly as passed in.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * Only previewState is read from outside state; reading its value in this function makes the card
 * recompose when a preview bitmap arrives or is cleared.
 */
@Composable
internal fun ThemeCardContent(
    enabled: Boolean,
    colors: Pair<Color, Color>,
    previewState: State<ImageBitmap?>,
    icon: ImageVector,
    title: String,
    imageCount: Int
) {
    val preview = previewState.value
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 176 by 99 dp is a 16:9 frame (176 / 99 = 1.78), and clip applies the Shp.card shape to
        // both the image and the placeholder.
        Box(
            modifier = Modifier.width(176.dp).height(99.dp).clip(Shp.card)
        ) {
            if (preview != null) {
                // Crop scales the bitmap to cover the whole 16:9 frame and trims what overflows,
                // so images of other aspect ratios fill it without empty bands.
                Image(
                    bitmap = preview,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Gradient placeholder with the theme icon until a preview image is available
                Box(
                    modifier = Modifier.fillMaxSize()
                        .background(Brush.linearGradient(listOf(colors.first, colors.second))),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = icon,
                        contentDescription = null,
                        tint = Pal.iconTint.copy(alpha = 0.85f),
                        modifier = Modifier.size(40.dp)
                    )
                }
            }
        }
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the thumbnail, the spacer and
        // the trailing icon, which pushes the selection mark to the row's end.
        Column(Modifier.weight(1f)) {
            Text(text = title, color = Pal.text, style = MaterialTheme.typography.headlineSmall)
            // A count of zero or less hides the whole count row instead of showing 0.
            if (imageCount > 0) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.PhotoLibrary, contentDescription = null, tint = Pal.text.copy(alpha = 0.7f), modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text(text = "$imageCount", color = Pal.text.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
        // The selected theme gets a check in the accent color; any other theme gets an empty
        // circle at half opacity.
        if (enabled) {
            Icon(Icons.Filled.Check, contentDescription = null, tint = Pal.accent)
        } else {
            Icon(Icons.Outlined.RadioButtonUnchecked, contentDescription = null, tint = Pal.text.copy(alpha = 0.5f))
        }
    }
}
