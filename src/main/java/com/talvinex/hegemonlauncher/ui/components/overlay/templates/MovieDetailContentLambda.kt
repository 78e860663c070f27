/*
 * Draws a full-screen backdrop image under a black gradient scrim, then emits the detail content.
 * A reveal value from 0 to 1 slides the backdrop from an offset set by the subject's focus point
 * back to centre. With edge choreography, reveal also hides the backdrop until it starts. A
 * successful image load flips backdropReady, which the entrance choreography waits on.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates

import androidx.compose.ui.graphics.Color
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.skydoves.landscapist.glide.GlideImageState
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.skin.Pal

@Composable
internal fun MovieDetailContent(
    movie: Movie,
    edgeChoreography: Boolean,
    reveal: Animatable<Float, AnimationVector1D>,
    detailContent: @Composable () -> Unit,
    backdropUrl: String,
    backdropReady: MutableState<Boolean>,
    scrimAlpha: FloatArray,
) {
    val density = LocalDensity.current
    // Screen size in pixels is passed as the Glide decode size, so the image is not decoded larger
    // than the screen.
    val screenWpx = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
    val screenHpx = with(density) { LocalConfiguration.current.screenHeightDp.dp.roundToPx() }
    val focusPoint = SubjectFocus.cachedPoint(movie.id)
    // With no cached focus point, 0.5 gives zero shift, so the backdrop stays centred throughout.
    val focusX = focusPoint?.x ?: 0.5f
    // 揭示过程中按主体焦点横向偏移背景
    Box(
        modifier = Modifier.fillMaxSize().graphicsLayer {
            if (edgeChoreography) {
                alpha = if (reveal.value > 0f) 1f else 0f
            }
            // Width 1000 and focusX 0.8 give −300 px at reveal 0, −150 px at reveal 0.5 and 0 px
            // at reveal 1.
            translationX = -size.width * (focusX - 0.5f) * (1f - reveal.value)
        },
        contentAlignment = Alignment.Center,
    ) {
        GlideImage(
            imageModel = { backdropUrl },
            modifier = Modifier.fillMaxSize(),
            requestBuilder = { backdropRequestBuilder(screenWpx, screenHpx) },
            imageOptions = ImageOptions(alignment = Alignment.TopCenter, contentScale = ContentScale.Crop),
            onImageStateChanged = { state ->
                if (state is GlideImageState.Success) {
                    // Only success flips the flag; on failure the 500 ms timeout in
                    // markBackdropReady sets it instead.
                    backdropReady.value = true
                }
            },
        )
        // Each scrimAlpha entry becomes one black stop, spread evenly from top to bottom.
        val scrimColors = scrimAlpha.map { Color.Black.copy(alpha = it) }
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(scrimColors)))
    }
    // Emitted as a sibling after the backdrop box, so the shift and alpha layer do not apply to
    // it.
    detailContent()
}
