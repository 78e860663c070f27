/*
 * Shows a full-screen loading screen that runs a fixed three-second timer and then calls onReady.
 * A LaunchedEffect coroutine moves loadingProgress from 0 to 1 in 60 steps. That one state value
 * drives both the logo's vertical slide and the height of the colored logo layer. The logo's
 * starting offset comes from a position stored earlier in ElementPositionTracker under a string
 * key, read once, with a fixed fallback when none exists. A dimmed backdrop is drawn behind the
 * logo only when a backdrop URL is given.
 */
package com.talvinex.hegemonlauncher.ui.screens.player

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.delay
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Brush
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * onReady runs once, and only after all 60 steps finish. If the screen leaves composition earlier,
 * the coroutine is cancelled and onReady is never called.
 */
@Composable
fun LoadingPlayerScreen(
    backdropUrl: String?,
    logoUrl: String?,
    onReady: () -> Unit
) {
    // Animation du chargement (3 secondes = 60 frames à 20fps)
    var loadingProgress by remember { mutableStateOf(0f) }

    // Position de départ du logo (au centre de l'écran)
    val logoPosition = remember {
        // Read once thanks to remember, so a position recorded later is not picked up. A null
        // result means nothing was recorded and selects the fixed fallback below.
        ElementPositionTracker.getPosition("stream_selection_movie_logo")
    }
    val initialOffsetY = remember {
        // The start offset is the recorded y minus 540, plus half the recorded height. For
        // example, y 700 dp and height 100 dp give 160 + 50 = 210 dp. Float.fromBits reinterprets
        // the truncated integer bits as a Float instead of converting the number.
        if (logoPosition != null) {
            // Dp positions are packed with y (and height) in the low 32 bits.
            (Float.fromBits(logoPosition.positionInWindowDp.toInt()) - 540).dp + Float.fromBits(logoPosition.sizeDp.toInt()).dp / 2
        } else {
            (-200).dp // Position approximative du centre
        }
    }

    // Animation de descente du logo
    val logoOffsetY by animateDpAsState(
        targetValue = if (loadingProgress < 0.1f) initialOffsetY else 0.dp,
        animationSpec = tween(durationMillis = 800, easing = FastOutSlowInEasing),
        label = "logo_position"
    )

    // Lancer l'animation
    LaunchedEffect(Unit) {
        val totalFrames = 60
        // 3000 / 60 gives 50 ms per step, so the loop takes at least 3000 ms, since delay never
        // returns early.
        val frameDuration = 3000L / totalFrames

        repeat(totalFrames) { frame ->
            delay(frameDuration)
            // Progress is computed from the step index rather than accumulated, so it ends at
            // exactly 1f. It first reaches 0.1 after the sixth step, about 300 ms in, which
            // switches the logo's target offset to 0 dp.
            loadingProgress = (frame + 1).toFloat() / totalFrames
        }

        // Animation terminée, démarrer le player
        onReady()
    }

    // Children draw in declaration order, so the backdrop and its gradient sit beneath the logo.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Pal.ToneD)
    ) {

        // Image de fond (backdrop) semi-transparente
        if (backdropUrl != null) {
            // Only a null URL skips the backdrop; an empty string still goes to Glide. The logo
            // check below skips empty strings as well.
            GlideImage(
                imageModel = { backdropUrl },
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.4f),
                imageOptions = ImageOptions(
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            )

            // Overlay sombre
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Pal.ToneD.copy(alpha = 0.3f),
                                Pal.ToneD.copy(alpha = 0.8f)
                            )
                        )
                    )
            )
        }

        // Logo en noir et blanc qui se remplit au fil du temps
        if (!logoUrl.isNullOrEmpty()) {
            // The 120 dp side padding shrinks the width that fillMaxWidth(0.6f) below measures
            // against.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 120.dp), // Marges horizontales
                contentAlignment = Alignment.Center
            ) {
                // Offset de départ (au centre) vers position finale (en haut)
                val currentOffsetY = if (loadingProgress < 0.1f) {
                    // Début: utiliser l'offset calculé depuis la position capturée
                    initialOffsetY
                } else {
                    // Pendant l'animation: descendre vers la fin
                    logoOffsetY
                }

                // While progress is below 0.1, the offset stays at initialOffsetY. After that, the
                // animated value, which started from that same target, eases to 0 dp over 800 ms,
                // so the slide ends about 1.1 s in.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(200.dp)
                        .offset(y = currentOffsetY)
                ) {
                    // Couche de fond en noir et blanc
                    GlideImage(
                        imageModel = { logoUrl },
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(200.dp),
                        imageOptions = ImageOptions(
                            alignment = Alignment.Center,
                            contentScale = ContentScale.Fit,
                            colorFilter = androidx.compose.ui.graphics.ColorFilter.colorMatrix(
                                androidx.compose.ui.graphics.ColorMatrix().apply {
                                    // Saturation 0 removes all color, making this the gray base
                                    // layer that the colored copy covers.
                                    setToSaturation(0f) // Noir et blanc
                                }
                            )
                        )
                    )

                    // Couche de progression - logo en couleur révélé progressivement
                    if (loadingProgress > 0f) {
                        // Its height is loadingProgress times the 200 dp parent, anchored at the
                        // bottom so it grows upward. For example, progress 0.5 gives 100 dp.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .fillMaxHeight(loadingProgress)
                                .align(Alignment.BottomCenter)
                        ) {
                            // This layer uses the same URL and fit as the gray layer but no color
                            // filter, so the logo shows in color wherever it covers the base.
                            GlideImage(
                                imageModel = { logoUrl },
                                modifier = Modifier
                                    .fillMaxWidth(1f)
                                    .height(200.dp),
                                imageOptions = ImageOptions(
                                    alignment = Alignment.Center,
                                    contentScale = ContentScale.Fit
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
