/*
 * Draws the animated overlays of the spotlight background and drives the zoom, pan, shake and
 * rotation of the photo beneath them through a six-float transform callback.
 * SpotlightAnimationLayer picks one effect per animation type. The effects that move the photo
 * (Ken Burns, VHS, and chromatic aberration, which reuses Ken Burns) push transforms from
 * coroutines or from composition; for the rest, which only draw or draw nothing, the layer pushes
 * an identity transform. Each drawing effect fades its overlay in over 500 ms when the view is
 * collapsed and visible, and skips its Canvas once that value is at or below 0.01. The VHS effect
 * also reports a moving list of tracking errors to its caller every 50 ms.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight

import android.os.SystemClock
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.UiPriority
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import kotlin.random.Random

/**
 * Layers two screen-blended colour washes over Ken Burns motion; the photo transform comes only
 * from KenBurnsAnimation, which gets the same flags with isInitializing fixed to false, so this
 * effect can pan even while the caller is initializing.
 */
@Composable
fun chromaticAberration(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    seedValue: Long,
    repeatCount: Int,
    onTransformUpdate: (Float, Float, Float, Float, Float, Float) -> Unit
) {
    // 1. Subtle Scale/Movement
    KenBurnsAnimation(isExpanded, isTabVisible, false, seedValue, repeatCount, onTransformUpdate)

    // One phase value sweeps 0 to 1 and back every 15 s; both offsets below derive from it, so the
    // red and cyan layers stay mirrored.
    val infiniteTransition = rememberInfiniteTransition(label = "chromatic")
    val time by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "aberration"
    )
    
    // Peaks at 0.6 rather than 1, so each wash reaches at most 0.08 × 0.6 = 0.048 alpha.
    val visibility by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 0.6f else 0f,
        animationSpec = tween(500),
        label = "chromaticOpacity"
    )
    
    // Below 0.01 the Canvas is left out of composition entirely, so a faded-out effect draws
    // nothing.
    if (visibility > 0.01f) {
        Canvas(modifier = Modifier.fillMaxSize()) { 
            // Color ghosting that drifts with the aberration phase
            val xOffset = (sin(time * PI.toFloat() * 4) * 4f)
            // x runs through two sine cycles per sweep within ±4 px, y through one within ±2 px;
            // at time 0.125 the red layer sits at (4, 1.41) and the cyan one at (−4, −1.41).
            val yOffset = (cos(time * PI.toFloat() * 2) * 2f)

            // Full-size rectangle shifted by the offset; Screen blending can only lighten what it
            // covers, so the shifted edge shows as a faint coloured fringe.
            drawRect(
                color = Color.Red.copy(alpha = 0.08f * visibility),
                topLeft = Offset(xOffset, yOffset),
                size = size,
                blendMode = BlendMode.Screen
            )
            // The cyan copy uses the negated offset, so the two colours split symmetrically around
            // the unshifted frame.
            drawRect(
                color = Color.Cyan.copy(alpha = 0.08f * visibility),
                topLeft = Offset(-xOffset, -yOffset),
                size = size,
                blendMode = BlendMode.Screen
            )
        }
    }
}

/**
 * Draws two faint nebula gradients and 650 stars whose size breathes on a sine, with stars whose
 * flash flag is set also drawing a diagonal streak during part of each of their own cycles. Star
 * data is random and remembered without keys, so it is built once per composition entry and a
 * later change of paletteColors does not recolour it.
 */
@Composable
fun twinkleStars(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    paletteColors: List<Color>,
    modifier: Modifier
) {
    val numStars = 650
    // Colours are chosen round-robin from four entries (the first three palette colours plus
    // Pal.primaryColor) when at least three palette colours are given, otherwise from the three
    // Pal tones.
    val stars = remember {
        val starColors = if (paletteColors.size >= 3) {
            listOf(
                paletteColors[0],
                paletteColors[1],
                paletteColors[2],
                Pal.primaryColor
            )
        } else {
            listOf(
                Pal.primaryColor,
                Pal.secondaryColor,
                Pal.tertiaryColor
            )
        }
        // Each star gets random values with these ranges in argument order: 0..1, 0..1, 2..4, the
        // colour's packed value as a Long, 2000..4000, 0..1000, a flag true with 8% probability,
        // 6000..14000, 0..5000 and 0.5..1.5. With four colours, star 5 gets index 5 % 4 = 1, the
        // second colour.
        List(numStars) { i ->
            TwinkleStar(
                Random.nextFloat(),
                Random.nextFloat(),
                Random.nextFloat() * 2f + 2f,
                starColors[i % starColors.size].value.toLong(),
                Random.nextFloat() * 2000f + 2000f,
                Random.nextFloat() * 1000f,
                Random.nextFloat() < 0.08f,
                Random.nextFloat() * 8000f + 6000f,
                Random.nextFloat() * 5000f,
                Random.nextFloat() * 1.0f + 0.5f // 0.5 to 1.5s
            )
        }
    }

    // Counts 0 to 10000 linearly over 10 s and restarts, so time reads as milliseconds within a 10
    // s window; all star motion below is a function of it.
    val infiniteTransition = rememberInfiniteTransition(label = "colorShimmer")
    val time by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 10000f,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmerTime"
    )

    // Star and streak alphas are multiplied by this and clamped to 0..1.
    val visibility by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 1f else 0f,
        animationSpec = tween(500),
        label = "shimmerOpacity"
    )

    if (visibility > 0.01f) {
        // The two glows are drawn before the stars so stars paint over them: this one in
        // Pal.glowColor centred at 30%/40% of the canvas reaching 0.8 of the longer side,
        // transparent at centre and rim.
        Canvas(modifier = modifier.fillMaxSize()) { // Using the passed modifier
            // Background Nebula Glow (Color Shimmer)
            drawRect(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color.Transparent,
                        Pal.glowColor.copy(alpha = 0.05f * visibility),
                        Pal.glowColor.copy(alpha = 0.1f * visibility),
                        Color.Transparent
                    ),
                    center = Offset(size.width * 0.3f, size.height * 0.4f),
                    radius = size.maxDimension * 0.8f
                )
            )
            
            // The secondary glow, centred at 70%/60% with 0.6 of the longer side, has a single
            // peak stop at mid-radius, giving a softer ring than the first.
            drawRect(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color.Transparent,
                        Pal.secondaryColor.copy(alpha = 0.05f * visibility),
                        Color.Transparent
                    ),
                    center = Offset(size.width * 0.7f, size.height * 0.6f),
                    radius = size.maxDimension * 0.6f
                )
            )

            // Every star draws each frame: one circle, plus a streak and head dot while its flash
            // window is open.
            stars.forEach { star ->
                val shimmerColor = star.tint.copy(alpha = (0.7f * visibility).coerceIn(0f, 1f))

                // Size breathing
                val sizeBreathing = kotlin.math.sin(time * 0.0005f * star.twinkleSpeed / 500f + star.twinkleOffset)
                // sizeBreathing runs −1..1, so the factor spans 0.8..1.2 of star.size; with
                // twinkleSpeed 3000 the phase advances 0.003 rad per millisecond, one breath about
                // every 2.1 s, and a star of size 3 at sizeBreathing 0 draws a 3 px diameter.
                val finalSize = star.size * (0.8f + (sizeBreathing + 1f) / 2f * 0.4f)

                // Radius is half the computed size, and the centre maps the star's 0..1
                // coordinates onto the current canvas, so stars keep their relative positions when
                // the canvas resizes.
                drawCircle(
                    color = shimmerColor,
                    radius = finalSize / 2f,
                    center = Offset(size.width * star.x, size.height * star.y)
                )

                if (star.hasFlash) {
                    // Position within the star's repeating interval, divided by flashSize × 1000
                    // ms: with flashOffset 0, flashInterval 8000 and flashSize 1, time 500 gives
                    // 0.5, while time 1500 gives 1.5 and draws nothing until the interval wraps.
                    val shootingProgress = (time + star.flashOffset).rem(star.flashInterval) / (star.flashSize * 1000f)
                    if (shootingProgress < 1f) {
                        // The head moves from the top-left corner toward (width, 0.4 × height) as
                        // progress goes 0 to 1, independent of the star's own position; at 0.5 it
                        // sits halfway across and 20% down.
                        val headPos = Offset(size.width * shootingProgress, size.height * shootingProgress * 0.4f)
                        val tailLength = 200f
                        // The tail trails 200 px back along the same 1 : 0.4 slope, so the segment
                        // stays parallel to the head's path.
                        val tailPos = Offset(headPos.x - tailLength, headPos.y - tailLength * 0.4f)

                        // The gradient runs from transparent at the tail to 0.9 alpha at the head,
                        // so the line fades out behind the head.
                        drawLine(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    Color.Transparent,
                                    star.tint.copy(alpha = (0.3f * visibility).coerceIn(0f, 1f)),
                                    star.tint.copy(alpha = (0.9f * visibility).coerceIn(0f, 1f))
                                ),
                                start = tailPos,
                                end = headPos
                            ),
                            start = tailPos,
                            end = headPos,
                            strokeWidth = 2.5f,
                            cap = StrokeCap.Round
                        )
                        
                        // A 6 px dot at half alpha caps the head of the streak.
                        drawCircle(
                            color = star.tint.copy(alpha = (0.5f * visibility).coerceIn(0f, 1f)),
                            radius = 6f,
                            center = headPos
                        )
                    }
                }
            }
        }
    }
}

/**
 * Pushes a slow zoom and pan through onTransformUpdate and draws nothing itself: one pan direction
 * per repeatCount, a scale and pan range chosen from the slide length, and a frame loop that
 * ping-pongs progress between 0 and 1 over that length.
 */
@Composable
fun KenBurnsAnimation(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    isInitializing: Boolean,
    seedValue: Long,
    repeatCount: Int,
    onTransformUpdate: (Float, Float, Float, Float, Float, Float) -> Unit
) {
    // Needed to turn the dp pan limits into pixels before the effect starts.
    val density = LocalDensity.current
    // seedValue is treated as the slide length in seconds, raised to at least 3; kenDurationMs is
    // one pass in milliseconds, so a seed of 10 gives 10000 ms per pass.
    val durationSeconds = seedValue.coerceAtLeast(3L)
    val kenDurationMs = (durationSeconds * 1000).toInt().coerceAtLeast(3000)

    // 1. Edge-Safety Intensity Fader
    val kenIntensity by animateFloatAsState(
        targetValue = if (isExpanded) 0f else 1f,
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "kenIntensity"
    )

    // 2. Scale and pan range chosen by slide duration
    val configuration = remember(durationSeconds) {
        // Tuple5 holds start scale, end scale, max x pan in dp, max y pan in dp and an enable
        // flag, as destructured below; slides under 5 s get no motion, and a 10 s slide falls in
        // the third band: scale 1.02 to 1.06 with up to 24 by 12 dp of pan.
        when {
            durationSeconds < 5L -> Tuple5(1.0f, 1.0f, 0f, 0f, false)
            durationSeconds < 8L -> Tuple5(1.0f, 1.02f, 8f, 4f, true)
            // 12 s is inclusive here, so only slides of 13 s or more reach the widest band with
            // 1.08 zoom and 36 by 20 dp of pan.
            durationSeconds <= 12L -> Tuple5(1.02f, 1.06f, 24f, 12f, true)
            else -> Tuple5(1.02f, 1.08f, 36f, 20f, true)
        }
    }

    val (startScale, endScale, maxTxDp, maxTyDp, enableKen) = configuration
    // Motion needs the view collapsed, visible and not initializing; any false value leaves the
    // photo at its start transform.
    val effectiveEnableImageAnimation = !isExpanded && isTabVisible && !isInitializing

    // 3. Random pan direction, picked again for every repeat
    val dir = remember(repeatCount) {
        // Keyed on repeatCount, so each new slide draws a fresh random direction from these six;
        // the diagonals are not unit length, so Down-Right pans 0.7 of the x limit and 0.4 of the
        // y limit.
        listOf(
            Pair(1f, 0f),   // Right
            Pair(-1f, 0f),  // Left
            Pair(0f, 1f),   // Down
            Pair(0f, -1f),  // Up
            Pair(0.7f, 0.4f), // Down-Right
            Pair(-0.6f, 0.5f) // Down-Left
        ).random(Random)
    }
    val maxTxPx = with(density) { maxTxDp.dp.toPx() }
    val maxTyPx = with(density) { maxTyDp.dp.toPx() }
    
    // Holds the latest callback so the long-running effect below calls the current lambda without
    // restarting when the caller passes a new one.
    val currentOnTransformUpdate = rememberUpdatedState(onTransformUpdate)
    
    // Apply transformation when parameters change (repeatCount ensures this happens on every new slide)
    LaunchedEffect(repeatCount, durationSeconds, effectiveEnableImageAnimation, isInitializing, isTabVisible, isExpanded, maxTxPx, maxTyPx) {
        // Every restart first snaps to progress 0, which is startScale with no pan; in bands whose
        // startScale is 1.02 the photo stays slightly zoomed even when motion is off.
        applyKenBurnsTransform(startScale, endScale, dir, maxTxPx, maxTyPx, currentOnTransformUpdate, 0f)
        // Leaves the photo at that start transform when hidden, disabled, expanded or in the
        // no-motion band.
        if (!isTabVisible || !effectiveEnableImageAnimation || isExpanded || !enableKen) return@LaunchedEffect
        if (isInitializing) return@LaunchedEffect
        
        val duration = kenDurationMs.toLong()

        // Ping-pong between start and end: each finished pass flips the direction
        var direction = 1f
        // Zero marks the pass as not yet started; the first frame's timestamp becomes its origin.
        var startTime = 0L
        while (true) {
            // Suspends until the next frame and returns its time in milliseconds, so the loop runs
            // once per frame and ends when a key change or leaving composition cancels the effect.
            val frameTime = withFrameMillis { it }
            if (startTime == 0L) startTime = frameTime

            // Elapsed fraction of the current pass, clamped so a late frame never overshoots; with
            // a 10000 ms pass, 2500 ms in gives 0.25.
            val f = ((frameTime - startTime).toFloat() / duration).coerceIn(0f, 1f)
            // On the return pass the fraction is reversed, so progress goes 0→1 then 1→0 without a
            // jump.
            val easedF = if (direction > 0f) f else (1f - f)

            // kenIntensity is read on each frame, so its current faded value scales the whole
            // motion toward the start transform.
            applyKenBurnsTransform(startScale, endScale, dir, maxTxPx, maxTyPx, currentOnTransformUpdate, kenIntensity * easedF)

            // At the end of a pass the direction flips and timing restarts from this frame, so
            // each pass lasts one full duration.
            if (f >= 1f) {
                direction = -direction
                startTime = frameTime
            }
        }
    }
}

/**
 * Interpolates scale linearly and scales the pan by progress: with start 1.02, end 1.06, direction
 * (1, 0), a 60 px x limit and progress 0.5 it reports scale 1.04, x 30, y 0. The last three values
 * are zero in every call.
 */
private fun applyKenBurnsTransform(
    startScale: Float,
    endScale: Float,
    dir: Pair<Float, Float>,
    maxTxPx: Float,
    maxTyPx: Float,
    callback: State<(Float, Float, Float, Float, Float, Float) -> Unit>,
    progress: Float
) {
    val scale = (endScale - startScale) * progress + startScale
    
    callback.value(scale, dir.first * maxTxPx * progress, dir.second * maxTyPx * progress, 0f, 0f, 0f)
}

/**
 * Draws two wobbling blobs filled with radial Pal.glowColor gradients, their centres drifting and
 * outlines deforming on two independent reverse-repeating phases of 15 s and 20 s; it leaves the
 * photo transform alone.
 */
@Composable
fun liquidMorph(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    modifier: Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "liquidMorph")
    
    val morph1 by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(15000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "morph1"
    )

    val morph2 by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "morph2"
    )

    // Peaks at 0.4, which scales both blobs' gradient alphas.
    val visibility by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 0.4f else 0f,
        animationSpec = tween(500),
        label = "liquidOpacity"
    )

    if (visibility > 0.01f) {
        Canvas(modifier = modifier.fillMaxSize()) { 
            // Local to the draw lambda so it draws into this Canvas's scope; it builds a fresh
            // Path on every call, each frame.
            fun drawBlob(centerX: Float, centerY: Float, radius: Float, color: Color, alpha: Float, morph: Float) {
                val path = Path()
                val points = 12 // More points for smoother liquid
                val angleStep = 2 * Math.PI / points
                // At morph 0 the outline is a plain 12-sided polygon; at morph 1 the radius swings
                // by up to ±30%.
                val morphFactor = 0.3f * morph // Deformation amount
                
                // The inclusive range visits 13 angles, the last equal to 2π, so the final point
                // lands on the first before close.
                for (i in 0..points) {
                    val angle = (i * angleStep).toFloat()
                    // Three bumps around the outline whose phase rotates with morph: at angle 0
                    // and morph 0.25 the noise is sin(π/2) × 0.075 = 0.075, so that point sits
                    // 7.5% further out.
                    val noise = sin(angle * 3f + morph * 2f * PI.toFloat()) * morphFactor
                    val r = radius * (1f + noise)
                    val x = centerX + r * cos(angle)
                    val y = centerY + r * kotlin.math.sin(angle)
                    
                    if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                }
                path.close()
                
                // The gradient uses the unbent radius, so any bulge beyond it fills with the
                // transparent end colour.
                drawPath(
                    path = path,
                    brush = Brush.radialGradient(
                        colors = listOf(
                            color.copy(alpha = 0.6f * alpha),
                            color.copy(alpha = 0.2f * alpha),
                            Color.Transparent
                        ),
                        center = Offset(centerX, centerY),
                        radius = radius
                    )
                )
            }

            // Use the brand tones for orbs
            val glow = Pal.glowColor
            
            // The first blob drifts up to 200 px right and 100 px up from (70%, 40%), with a
            // radius of 0.6 of the shorter side in full-alpha glow colour.
            drawBlob(
                centerX = size.width * 0.7f + (morph1 * 200f),
                centerY = size.height * 0.4f - (morph2 * 100f),
                radius = size.minDimension * 0.6f,
                color = glow.copy(alpha = 1f),
                alpha = visibility,
                morph = morph1
            )
            
            // The second takes the glow colour at 0.4 alpha and a further 0.8 factor, so its stop
            // alphas are reduced twice, and it moves against the first on the other phase.
            drawBlob(
                centerX = size.width * 0.3f - (morph2 * 150f),
                centerY = size.height * 0.7f + (morph1 * 150f),
                radius = size.minDimension * 0.5f,
                color = glow.copy(alpha = 0.4f),
                alpha = visibility * 0.8f,
                morph = morph2
            )
        }
    }
}

/**
 * Darkens the edges with two multiply-blended radial gradients centred on the canvas, whose radii
 * breathe on 10 s and 14 s reverse loops so the dark ring slowly widens and narrows.
 */
@Composable
fun vignette(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    modifier: Modifier
) {
    val infiniteTransition = rememberInfiniteTransition(label = "multiVignette")
    // Radius of the outer layer as a fraction of the longer side, 0.6..0.8.
    val middleRadius by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(tween(10000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "vignetteMiddle"
    )

    val innerOffset by infiniteTransition.animateFloat(
        initialValue = 0.45f,
        targetValue = 0.65f,
        animationSpec = infiniteRepeatable(tween(14000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "vignetteInner"
    )

    val visibility by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 1f else 0f,
        animationSpec = tween(500),
        label = "vignetteOpacity"
    )

    if (visibility > 0.01f) {
        Canvas(modifier = modifier.fillMaxSize()) { 
            val maxDim = size.maxDimension
            // Five colours are spread evenly, so the first half of the radius stays clear, 0.4
            // black sits at 75% and 0.7 black at the rim, continuing beyond it; with middleRadius
            // 0.7 on a 1000 px long side, darkening begins 350 px from the centre.
            val colors = listOf(
                Color.Transparent,
                Color.Transparent, // Clear center
                Color.Transparent,
                Color.Black.copy(alpha = 0.4f * visibility), // Transition
                Color.Black.copy(alpha = 0.7f * visibility)  // Deep edge
            )
            
            // Multiply leaves clear stops neutral and only darkens where black has alpha.
            drawRect(
                brush = Brush.radialGradient(
                    colors = colors,
                    center = center,
                    radius = maxDim * middleRadius
                ),
                blendMode = BlendMode.Multiply
            )

            // The second layer starts darkening right from the centre, up to 0.5 black at its
            // radius, stacking on the first.
            drawRect(
                brush = Brush.radialGradient(
                    colors = listOf(
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.2f * visibility),
                        Color.Black.copy(alpha = 0.5f * visibility)
                    ),
                    center = center,
                    radius = maxDim * innerOffset
                ),
                blendMode = BlendMode.Multiply
            )
        }
    }
}


/**
 * Draws 200 orbiting starburst particles, each with spokes, an 18-step ring of fading circles and
 * a white core, coloured by layer from paletteColors. Particle shapes are random and remembered
 * without keys, so they are built once per composition entry.
 */
@Composable
fun particleField(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    paletteColors: List<Color>,
    modifier: Modifier
) {
    val particles = remember {
        List(200) { i ->
            val pointCount = Random.nextInt(5, 8)
            val corePoints = List(pointCount) { j ->
                val speedVariation = Random.nextFloat() * 0.5f + 0.7f
                val size = Random.nextFloat() * 4f + 2f
                // Spokes are evenly spaced around the circle with length size × speedVariation,
                // 2..6 times 0.7..1.2, so between 1.4 and 7.2 px.
                val angle = (j.toFloat() / pointCount * 2f * PI.toFloat()).toDouble()
                Offset(
                    x = cos(angle).toFloat() * size * speedVariation,
                    y = sin(angle).toFloat() * size * speedVariation
                )
            }
            // layer cycles 0, 1, 2 by index and picks the palette colour below.
            Particle(
                startX = Random.nextFloat(),
                startY = Random.nextFloat(),
                size = Random.nextFloat() * 4f + 2f,
                speed = Random.nextFloat() * 0.5f + 0.5f,
                layer = i % 3,
                shapePoints = corePoints
            )
        }
    }

    val infiniteTransition = rememberInfiniteTransition(label = "particleField")

    // Advances one unit per second, 0..100 over 100 s, then restarts.
    val time by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 100f,
        animationSpec = infiniteRepeatable(
            animation = tween(100000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "particleTime"
    )

    val visibility by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 0.8f else 0f,
        animationSpec = tween(500),
        label = "particleOpacity"
    )

    if (visibility > 0.01f) {
        Canvas(modifier = modifier.fillMaxSize()) { 
            particles.forEach { particle ->
                val mainX = size.width * particle.startX
                val mainY = size.height * particle.startY
                // Falls back to Pal.primaryColor when the palette has no entry at the layer index,
                // including an empty list.
                val particleColor = paletteColors.getOrElse(particle.layer) { Pal.primaryColor }

                // 1. Orbital Logic
                val orbitRadius = (min(size.width, size.height) / 8f) * 0.5f
                val orbitSpeed = 0.05f
                // startX × 10 staggers each particle's phase; the y term runs at 0.7 of the x
                // rate, tracing a looping figure rather than a circle.
                val orbitAngle = time * orbitSpeed + (particle.startX * 10f)

                val mainPos = Offset(
                    x = mainX + (cos(orbitAngle) * orbitRadius),
                    y = mainY + (sin(orbitAngle * 0.7f) * orbitRadius)
                )

                // Pulse ranges 0.8..1.2, phase-shifted by the particle's size.
                val pulse = (1f + sin(time * 0.03f + particle.size) * 0.2f)
                val organicSize = particle.size * pulse

                // 2. Draw Organic Starburst Trail (Asterisk pattern)
                val trailCount = 18
                // 18 sub-steps per particle, each offset in its own direction around the ring;
                // with up to 7 spokes that is as many as 200 × 18 × 7 = 25200 lines and 3600 ring
                // circles per frame.
                for (k in 0 until trailCount) {
                    val kProgress = k.toFloat() / trailCount.toFloat()
                    // Distance oscillates 0..20 px, phase-shifted by position around the ring: at
                    // time 0, step 0 sits at 10 px.
                    val trailDist = (sin((time * 1.0f) + (kProgress * PI.toFloat() * 2f)) + 1f) * (10f)

                    val kAngle = kProgress * PI.toFloat() * 2f
                    val kOffset = Offset(cos(kAngle), sin(kAngle)) * trailDist
                    // Later steps shrink and fade linearly: step 9 of 18 draws at half size and
                    // 0.25 alpha before visibility is applied.
                    val kSize = organicSize * (1f - kProgress)
                    val kAlpha = (1f - kProgress) * 0.5f
                    val alphaVal = (kAlpha * visibility).coerceIn(0f, 1f)

                    // Core points
                    particle.shapePoints.forEach { point ->
                        drawLine(
                            color = particleColor.copy(alpha = alphaVal * 0.8f),
                            start = Offset(mainPos.x + (kOffset.x * 0.3f), mainPos.y + (kOffset.y * 0.3f)),
                            end = Offset(mainPos.x + point.x + (kOffset.x * 0.3f), mainPos.y + point.y + (kOffset.y * 0.3f)),
                            strokeWidth = 1.2f,
                            blendMode = BlendMode.Screen
                        )
                    }

                    // Two more sines modulate circle size, one per particle and one shared, giving
                    // 0.85..1.15 times 0.7..1.3.
                    val glowRange = 1.0f + sin(time * 0.05f + particle.size) * 0.15f
                    val morphedSize = kSize * glowRange * (1f + sin(time * 0.02f) * 0.3f)

                    drawCircle(
                        color = particleColor.copy(alpha = alphaVal),
                        radius = morphedSize,
                        center = Offset(mainPos.x + kOffset.x, mainPos.y + kOffset.y),
                        blendMode = BlendMode.Screen
                    )
                }

                // 3. Core "Sweet Spot" Node
                drawCircle(
                    color = Color.White.copy(alpha = (0.8f * visibility).coerceIn(0f, 1f)),
                    radius = organicSize * 0.4f,
                    center = mainPos
                )
            }
        }
    }
}

/**
 * Chooses the effect for animationType inside a centred Box and passes isTabVisible to it only
 * once startup has settled, so effects stay faded out until then. Types whose effect does not move
 * the photo push the identity transform (scale 1, everything else 0) on each recomposition,
 * overwriting any transform left by an earlier type.
 */
@Composable
fun SpotlightAnimationLayer(
    animationType: SpotlightAnimationType,
    isExpanded: Boolean,
    isTabVisible: Boolean,
    isInitializing: Boolean,
    seedValue: Long,
    repeatCount: Int,
    paletteColors: List<Color>,
    modifier: Modifier,
    onTransformUpdate: (Float, Float, Float, Float, Float, Float) -> Unit,
    onTrackingErrorsUpdate: (List<TrackingError>) -> Unit
) {
    // Quiet behavior: don't enable background motion during first seconds after launch.
    val startupSettled by produceState(
        initialValue = SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis() >= 6_000L
    ) {
        // Starts true when the process has been up at least 6 s; otherwise waits on
        // UiPriority.awaitStartupSettled and then turns true, and nothing here sets it back.
        if (!value) {
            UiPriority.awaitStartupSettled()
            value = true
        }
    }
    val isAnimationEnabled = isTabVisible && startupSettled

    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        when (animationType) {
            // Ken Burns and VHS push their own transforms, so no identity call is made for them.
            SpotlightAnimationType.THE_HOBBIT -> 
                KenBurnsAnimation(isExpanded, isAnimationEnabled, isInitializing, seedValue, repeatCount, onTransformUpdate)
            SpotlightAnimationType.CLOVERFIELD -> 
                VHSEffectAnimation(isExpanded, isAnimationEnabled, Modifier.fillMaxSize(), onTransformUpdate, onTrackingErrorsUpdate)
            SpotlightAnimationType.STRANGER_THINGS -> {
                particleField(isExpanded, isAnimationEnabled, paletteColors, Modifier.fillMaxSize())
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
            SpotlightAnimationType.LIQUID_MORPHING -> {
                liquidMorph(isExpanded, isAnimationEnabled, Modifier.fillMaxSize())
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
            SpotlightAnimationType.CHROMATIC_ABERRATION -> {
                // Ken Burns motion plus a chromatic ghosting overlay.
                chromaticAberration(isExpanded, isAnimationEnabled, seedValue, repeatCount, onTransformUpdate)
            }
            SpotlightAnimationType.THE_GODFATHER -> {
                vignette(isExpanded, isAnimationEnabled, Modifier.fillMaxSize())
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
            SpotlightAnimationType.HOME_ALONE -> {
                twinkleStars(isExpanded, isAnimationEnabled, paletteColors, Modifier.fillMaxSize())
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
            // INCEPTION draws nothing here and only resets the transform, like NONE.
            SpotlightAnimationType.INCEPTION -> {
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
            SpotlightAnimationType.NONE -> {
                onTransformUpdate(1f, 0f, 0f, 0f, 0f, 0f)
            }
        }
    }
}

/**
 * VHS scanline effect with shake and tracking errors on the background photo only.
 */
@Composable
fun VHSEffectAnimation(
    isExpanded: Boolean,
    isTabVisible: Boolean,
    modifier: Modifier,
    onTransformUpdate: (Float, Float, Float, Float, Float, Float) -> Unit,
    onTrackingErrorsUpdate: (List<TrackingError>) -> Unit
) {
    // flicker dims the scanlines between 98% and 100% on a 150 ms back-and-forth loop.
    val infiniteTransition = rememberInfiniteTransition(label = "vhsFlicker")
    val flicker by infiniteTransition.animateFloat(
        initialValue = 0.98f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(150, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "flicker"
    )
    
    // Moving scanlines
    val scanlineOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 6f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "scanlineScroll"
    )

    // "REC" indicator blink
    val recDotAlpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "recBlink"
    )

    // Every photo offset and overlay alpha is scaled by this, so expanding or hiding fades the
    // shake out over 500 ms along with the drawing.
    val vhsIntensity by animateFloatAsState(
        targetValue = if (!isExpanded && isTabVisible) 1f else 0f,
        animationSpec = tween(500),
        label = "vhsIntensity"
    )

    // === MALFUNCTION LOGIC ===
    var shakeX by remember { mutableStateOf(0f) }
    // The shake values are Compose state read during composition below, so each write recomposes
    // and sends the transform again.
    var shakeY by remember { mutableStateOf(0f) }
    var shakeRotation by remember { mutableStateOf(0f) }

    // Shake Loop: Mix rapid shakes and slow drifts
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this loop starts once and runs until the effect leaves composition,
        // even while faded out.
        while (true) {
            // Decide action: 70% chance for a stutter shake, 30% for a slow tracking drift
            if (Random.nextFloat() < 0.7f) {
                // Rapid Stutter (Signal Glitch)
                val shakeCount = Random.nextInt(3, 8) // Shake 3-7 times
                // Each stutter step jumps to a fresh random offset within ±3 x, ±4 y and ±0.2
                // rotation, then holds it for 50 to 149 ms.
                repeat(shakeCount) {
                    shakeX = (Random.nextFloat() * 6f) - 3f // -3..3
                    shakeY = (Random.nextFloat() * 8f) - 4f
                    shakeRotation = (Random.nextFloat() * 0.4f) - 0.2f // Rotation jitter
                    delay(Random.nextLong(50L, 150L)) // Fast intervals
                }
                // 20% chance of a hard hit on top of the current offset
                if (Random.nextFloat() < 0.2f) {
                    // Adds to the last stutter values, so x can reach ±7 and y ±9 for one 30 ms
                    // beat.
                    shakeX += (Random.nextFloat() * 8f) - 4f
                    shakeY += (Random.nextFloat() * 10f) - 5f
                    delay(30)
                }
            } else {
                // Slow Tracking Drift
                // Drifts over 1.2-2.5 seconds
                val driftDuration = Random.nextInt(1200, 2500)
                // Drift targets are wider than stutter offsets: ±5 x, ±6 y, ±0.3 rotation.
                val targetX = (Random.nextFloat() * 10f) - 5f // -5..5
                val targetY = (Random.nextFloat() * 12f) - 6f
                val targetRot = (Random.nextFloat() * 0.6f) - 0.3f // Slow rotation
                
                // Animate manually (simple lerp)
                val startX = shakeX
                // Starts from wherever the previous cycle left the values, so a drift continues
                // smoothly from a stutter.
                val startY = shakeY
                val startRot = shakeRotation
                
                val frames = 20
                // Integer division: a 2499 ms drift gives 124 ms steps.
                val stepTime = driftDuration / frames
                
                // fraction goes from 0/20 to 19/20, so the last write lands 95% of the way to the
                // target and the next cycle starts there.
                repeat(frames) { i ->
                   val fraction = i.toFloat() / frames
                   shakeX = startX + (targetX - startX) * fraction
                   shakeY = startY + (targetY - startY) * fraction
                   shakeRotation = startRot + (targetRot - startRot) * fraction
                   delay(stepTime.toLong())
                }
            }
        }
    }

    // Apply VHS-specific transformations via callback
    onTransformUpdate(
        1f, // No zoom for VHS
        vhsIntensity * shakeX,
        vhsIntensity * shakeY,
        0f, 0f,
        vhsIntensity * shakeRotation // Apply rotation from malfunction
    )

    // === TRACKING ERROR LOGIC ===
    val trackingErrors = remember { mutableStateOf<List<TrackingError>>(emptyList()) }
    
    // Every 50 ms: possibly add an error, advance all of them, then report the list.
    LaunchedEffect(Unit) {
        while (true) {
            // 30% chance to spawn a new error, at most 3 at once
            if (Random.nextFloat() < 0.3f && trackingErrors.value.size < 3) { 
                // Positional values per the inline notes: yPos 15..45, length 100..300,
                // displacement −20..20, alpha 0.3..0.8, speed 0.2..0.5.
                val newError = TrackingError(
                    Random.nextFloat() * 30f + 15f, // yPos: staggered spawn entry
                    Random.nextFloat() * 200f + 100f, // height: length variation (100-300px)
                    Random.nextFloat() * 40f - 20f, // displacement: variations
                    Random.nextFloat() * 0.5f + 0.3f, // alpha kept by the DstIn band mask
                    Random.nextFloat() * 0.3f + 0.2f // speed: velocity
                )
                // A new list is assigned rather than mutated, so the state object registers a
                // change.
                trackingErrors.value = trackingErrors.value + newError
            }
            
            // Move every error down; drop the ones past the exit threshold
            val updatedList = trackingErrors.value.mapNotNull {
                // Each tick moves an error by speed × 0.05: speed 0.4 gives 0.02 per tick, 0.4
                // units per second.
                val nextY = it.yPos + (it.speed * 0.05f)
                // Errors past 1200 are dropped; the rest are rebuilt by TrackingError.withYPos
                // with the new position.
                if (nextY > 1200f) null else TrackingError.withYPos(it, nextY)
            }
            trackingErrors.value = updatedList
            
            // Called after the update, so the caller receives the same list the canvas draws.
            onTrackingErrorsUpdate(trackingErrors.value)
            delay(50)
        }
    }
    
    // Grain animation driver
    val grainSeedState = remember { mutableStateOf(0) }
    // Bumps the grain seed ten times a second; the seed is read inside the draw block, so each
    // change redraws the Canvas.
    LaunchedEffect(Unit) {
        while (true) {
            delay(100) // Update grain 10x per second
            grainSeedState.value++
        }
    }
    
    // DRAW ONLY (Grain & Overlays)
    if (vhsIntensity > 0.01f) {
        // drawGrain gets the current seed, an opacity of at most 0.15 and a density of 2500.
        Canvas(modifier = modifier.fillMaxSize()) {
            // Analog Grain (Film Noise)
            drawGrain(
                opacity = 0.15f * vhsIntensity,
                seed = grainSeedState.value,
                density = 2500
            )
            
            // Subtle scanlines overlay
            val lineHeight = 2.dp.toPx()
            // Scanlines are 2 dp bars every 6 dp; the scroll offset also spans 0..6, so when its
            // loop restarts the pattern lines up with the next bar and no jump shows.
            val lineAlpha = 0.15f * vhsIntensity * flicker
            // Starting above the top by the scroll offset lets the first bar enter partly clipped.
            var y = -scanlineOffset.dp.toPx()
            while (y < size.height) {
                drawRect(
                    color = Color.Black.copy(alpha = lineAlpha),
                    topLeft = Offset(0f, y),
                    size = Size(size.width, lineHeight)
                )
                y += lineHeight * 3
            }

            // Battery glyph, a 40×20 outline at (24,24) with a nub and three bars, and the "REC" text
            val hudTone = Color(0xFFCCCCCC).copy(alpha = vhsIntensity * 0.85f)
            drawRoundRect(color = hudTone, topLeft = Offset(24f, 24f), size = Size(40f, 20f), cornerRadius = CornerRadius(2f, 2f), style = Stroke(width = 2f))
            // The nub sits at x 64, the outline's right edge, and is vertically centred: 30 + 8/2
            // = 34 = 24 + 20/2.
            drawRoundRect(color = hudTone, topLeft = Offset(64f, 30f), size = Size(4f, 8f), cornerRadius = CornerRadius(1f, 1f))
            // Bars at x 27, 37 and 47, each 8 wide with 2 px gaps and 14 tall inside the 20 px
            // outline.
            repeat(3) { i -> drawRect(color = hudTone, topLeft = Offset(i * 10f + 27f, 27f), size = Size(8f, 14f)) }
            // A platform Paint is needed for text; grey 204 equals the 0xCC tone above, and 216.75
            // is 0.85 × 255, so the text alpha matches hudTone's 0.85 × vhsIntensity.
            val hudText = android.graphics.Paint().apply {
                color = android.graphics.Color.rgb(204, 204, 204); typeface = android.graphics.Typeface.MONOSPACE; isAntiAlias = false; alpha = (vhsIntensity * 216.75f).toInt()
            }
            // textSize is set on the shared Paint right before each drawText, so the 28 px label
            // and the 20 px line below each use their own size.
            drawContext.canvas.nativeCanvas.drawText("REC", 84f, 43f, hudText.apply { textSize = 28f })

            // "REC" indicator dot
            drawCircle(
                color = Color.Red.copy(alpha = (recDotAlpha * vhsIntensity).coerceIn(0f, 1f)),
                radius = 6.dp.toPx(),
                center = Offset(size.width - 24.dp.toPx(), 24.dp.toPx())
            )
            // Date and time below the glyph, formatted every frame; the month upper-cased
            val now = Date()
            // Locale.US fixes the month text and digits regardless of device locale; the date and
            // time are joined by two spaces.
            val meta = SimpleDateFormat("dd MMM yyyy", Locale.US).format(now).uppercase() + "  " + SimpleDateFormat("HH:mm:ss", Locale.US).format(now)
            drawContext.canvas.nativeCanvas.drawText(meta, 24f, 72f, hudText.apply { textSize = 20f })
            
            // Tracking Error Streaks
            val streaks = trackingErrors.value
            // yPos is treated as dp, so a streak sits at the same physical height on any density.
            streaks.forEach { error ->
                val currentY = error.yPos.dp.toPx()
                // Displacement −20..20 maps to 0..1 of the width: 0 centres the streak and 10 puts
                // it at 75%.
                val seedX = size.width * ((error.displacement + 20f) / 40f)
                
                // 1. Bright White Head (Main Line)
                drawLine(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.White.copy(alpha = 0.9f),
                            Color.Transparent
                        ),
                        startX = seedX - 100f,
                        endX = seedX + 100f
                    ),
                    start = Offset(seedX - 100f, currentY),
                    end = Offset(seedX + 100f, currentY),
                    strokeWidth = 3f,
                    cap = StrokeCap.Round
                )
                
                // 2. Color Shift (Chromatic Aberration in line)
                drawLine(
                   color = Color.Cyan.copy(alpha = 0.3f), 
                   start = Offset(seedX - 20f, currentY + 4f),
                   end = Offset(seedX + 80f, currentY + 4f),
                   strokeWidth = 2f
                )
                
                // 3. Dark Tail (Shadow)
                drawLine(
                   color = Color.Black.copy(alpha = 0.5f), 
                   start = Offset(seedX - 120f, currentY - 4f),
                   end = Offset(seedX - 20f, currentY - 4f),
                   strokeWidth = 2f,
                   cap = StrokeCap.Round
                )
            }
        }
    }
}

/**
 * Draws a radial glow around ([centerX], [centerY]), stretched to the given width and height fractions.
 */
fun drawGlow(drawScope: DrawScope, centerX: Float, centerY: Float, widthFraction: Float, heightFraction: Float, alpha: Float) {
    // The gradient is built as a circle of 0.6 of the shorter side, then scaled about the centre
    // into an ellipse: on 1000×500 the radius is 300, and fractions 0.9 and 0.6 give scales 1.5
    // and 0.5, an ellipse 900 wide and 300 tall.
    val radius = min(drawScope.size.width, drawScope.size.height) * 0.6f
    val diameter = 2f * radius
    val scaleX = drawScope.size.width * widthFraction / diameter
    val scaleY = drawScope.size.height * heightFraction / diameter
    
    drawScope.withTransform({ scale(scaleX, scaleY, pivot = Offset(centerX, centerY)) }) {
        // Stops are clear inside 20% of the radius and rise to full alpha at 80%; past the radius
        // the last stop continues, so the rectangle outside the ellipse stays tinted at that
        // alpha.
        drawRect(
            brush = Brush.radialGradient(
                0.0f to Color.Transparent,
                0.2f to Color.Transparent,
                0.5f to Pal.glowColor.copy(alpha = 0.5f * alpha),
                0.8f to Pal.glowColor.copy(alpha = alpha),
                center = Offset(centerX, centerY),
                radius = radius
            )
        )
    }
}
