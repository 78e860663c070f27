/*
 * Draws an image with its depth map through InceptionImage, fading it in over 700 ms once
 * SpotlightDepth.load has produced data for imageUrl.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.screensaver.ui.InceptionImage

@Composable
fun InceptionBackdrop(imageUrl: String?, modifier: Modifier = Modifier.fillMaxSize()) {
    val context = LocalContext.current
    val ready = produceState<SpotlightDepth.Ready?>(null, imageUrl) {
        // Resetting to null on each new url stops drawing the previous backdrop at once and sets
        // the fade target back to 0.
        value = null
        if (!imageUrl.isNullOrBlank()) value = SpotlightDepth.load(context, imageUrl)
    }
    // Fades the backdrop in once its depth data is ready.
    val alpha = animateFloatAsState(
        targetValue = if (ready.value != null) 1f else 0f,
        animationSpec = tween(700),
        label = "inceptionBackdropAlpha",
    )
    ready.value?.let { r ->
        val depth = r.depth ?: return@let
        InceptionImage(
            image = r.bitmap.asImageBitmap(),
            depth = depth,
            modifier = modifier.graphicsLayer { this.alpha = alpha.value },
        )
    }
}
