/*
 * Builds the blurred, darkened backdrops that glass-styled screens draw behind their content, and
 * publishes them to descendants through composition locals. An image comes either from a URL or
 * from an in-memory bitmap. A URL image is loaded at reduced size with Glide, shaded with gradient
 * scrims and blurred off the main thread. Each new backdrop goes through rememberGlassEnv, which
 * cross-fades from the previous one and wraps the result in a GlassEnv. GlassProvider then
 * installs that env, the config and a skin adjusted to the config, and reports its measured size
 * back so that callers without an explicit screenSize can reload at the right aspect ratio.
 */
package com.talvinex.hegemonlauncher.ui.glass

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.talvinex.hegemonlauncher.ui.skin.BuiltInSkins
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinFocusScope
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When screenSize is null, the first composition has a zero size, so nothing loads.
 * GlassProvider's onSize then fills measuredSize, which changes the produceState key and starts
 * the load.
 */
@Composable
fun GlassBackdrop(
    imageUrl: String?,
    config: GlassConfig,
    scrim: FloatArray,
    modifier: Modifier,
    screenSize: IntSize? = null,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val measuredSize = remember { mutableStateOf(IntSize.Zero) }
    val effectiveSize = screenSize ?: measuredSize.value
    // Any change to the URL, enabled flag, blur level or size cancels the running load and starts
    // a new one; the scrim array is not a key.
    val blurredBitmap by produceState<ImageBitmap?>(null, imageUrl, config.enabled, config.blurLevel, effectiveSize) {
        if (!config.enabled) { value = null; return@produceState }
        val url = imageUrl
        if (url.isNullOrBlank()) { value = null; return@produceState }
        // An unmeasured size returns without touching value, so any backdrop already shown stays
        // up until a real size arrives.
        if (effectiveSize.width <= 0 || effectiveSize.height <= 0) return@produceState
        value = withContext(Dispatchers.IO) {
            // The blur level is clamped to an index of 0..2 before lookup, so a level of 5 uses
            // radius index 2.
            loadBlurredImage(context.applicationContext, url, effectiveSize, scrim, GlassConfig.getBlurRadii()[config.blurLevel.coerceIn(0, 2)], null)
        }
    }
    val env = rememberGlassEnv(blurredBitmap, effectiveSize)
    GlassProvider(env = env, config = config, modifier = modifier, onSize = { measuredSize.value = it }, content = content)
}

/**
 * Blurs a bitmap the caller already holds, on the Default dispatcher, with no scrim and no
 * resizing. The size is used only for the GlassEnv, so resizing alone does not re-blur.
 */
@Composable
fun GlassBackdropBitmap(
    bitmap: android.graphics.Bitmap?,
    config: GlassConfig,
    modifier: Modifier,
    screenSize: IntSize?,
    content: @Composable () -> Unit
) {
    val measuredSize = remember { mutableStateOf(IntSize.Zero) }
    val blurredBitmap by produceState<ImageBitmap?>(null, key1 = bitmap, key2 = config.enabled, key3 = config.blurLevel) {
        if (!config.enabled) { value = null; return@produceState }
        val bmp = bitmap ?: run { value = null; return@produceState }
        value = withContext(Dispatchers.Default) {
            GlassScenes.blurBitmap(bmp, GlassConfig.getBlurRadii()[config.blurLevel.coerceIn(0, 2)])
        }
    }
    val size = screenSize ?: measuredSize.value
    val env = rememberGlassEnv(blurredBitmap, size)
    GlassProvider(env = env, config = config, modifier = modifier, onSize = { measuredSize.value = it }, content = content)
}

@Composable
fun GlassBackdropDefault(
    imageUrl: String?,
    scrim: FloatArray,
    modifier: Modifier,
    screenSize: IntSize?,
    content: @Composable () -> Unit
) {
    // The config comes from the shared holder, so callers only pick the image and scrim.
    val config = GlassConfigHolder.current
    GlassBackdrop(imageUrl = imageUrl, config = config, scrim = scrim, modifier = modifier, screenSize = screenSize, content = content)
}

/**
 * Swaps the backdrop for one subtree without installing a new skin or config. With a blank or null
 * URL, the surrounding backdrop passes through unchanged.
 */
@Composable
fun GlassImageOverride(
    imageUrl: String?,
    scrim: FloatArray,
    modifier: Modifier,
    screenSize: IntSize?,
    content: @Composable () -> Unit
) {
    val config = GlassConfigHolder.current
    val scrollEnv = LocalGlassEnv.current
    val context = LocalContext.current
    val measuredSize = remember { mutableStateOf(IntSize.Zero) }
    val effectiveSize = screenSize ?: measuredSize.value

    val selectedBgBitmap by produceState<ImageBitmap?>(null, imageUrl, config.enabled, config.blurLevel, effectiveSize) {
        if (!config.enabled) {
            value = null
            return@produceState
        }
        val url = imageUrl
        if (url.isNullOrBlank()) {
            value = null
            return@produceState
        }
        if (effectiveSize.width <= 0 || effectiveSize.height <= 0) {
            return@produceState
        }
        value = withContext(Dispatchers.IO) {
            loadBlurredImage(
                context = context.applicationContext,
                imageUrl = url,
                size = effectiveSize,
                scrim = scrim,
                blurRadius = GlassConfig.getBlurRadii()[config.blurLevel.coerceIn(0, 2)],
                leftScrim = null
            )
        }
    }

    val selectedEnv = rememberGlassEnv(selectedBgBitmap, effectiveSize)
    // While a URL is set, its env is used even before its bitmap loads, so rememberGlassEnv may
    // yield null here rather than the outer env.
    val resolvedEnv = if (!imageUrl.isNullOrBlank()) selectedEnv else scrollEnv
    CompositionLocalProvider(LocalGlassEnv provides resolvedEnv) {
        Box(
            modifier = modifier.onSizeChanged { measuredSize.value = it },
            contentAlignment = Alignment.Center
        ) {
            content()
        }
    }
}

@Composable
fun GlassProvider(
    env: GlassEnv?,
    config: GlassConfig,
    modifier: Modifier,
    onSize: (IntSize) -> Unit,
    content: @Composable () -> Unit
) {
    val baseSkin = SkinHolder.currentSkin
    // Example: with glass enabled at blur level 1 and a glass base skin at level 2, a glass skin
    // is rebuilt for level 1. With glass disabled, a glass base skin falls back to classic.
    val effectiveSkin = remember(config.enabled, config.blurLevel, config.highlights, config.lens, baseSkin) {
        when {
            !config.enabled && baseSkin.isGlass -> BuiltInSkins.classic
            config.enabled && (!baseSkin.isGlass ||
                baseSkin.blurLevel != config.blurLevel ||
                baseSkin.highlights != config.highlights ||
                baseSkin.lens != config.lens) ->
                BuiltInSkins.getGlassSkin(config.blurLevel, config.highlights, config.lens)
            else -> baseSkin
        }
    }
    val pillFocus = effectiveSkin.focusReplacesLegacy
    // Holds one count in the shared SkinFocusScope counter while this skin uses pill focus. A
    // change of pillFocus disposes the old effect, releasing its count, before the new one runs;
    // the decrement never takes the counter below zero.
    DisposableEffect(pillFocus) {
        if (pillFocus) SkinFocusScope.count++
        onDispose {
            if (pillFocus && SkinFocusScope.count > 0) SkinFocusScope.count--
        }
    }
    CompositionLocalProvider(
        LocalSkin provides effectiveSkin,
        LocalGlassConfig provides config,
        LocalGlassEnv provides env
    ) {
        Box(
            modifier = modifier.onSizeChanged(onSize),
            contentAlignment = Alignment.Center
        ) {
            GlassFont { content() }
        }
    }
}

/**
 * Blocks the calling thread on Glide, so callers run it on Dispatchers.IO. Any failure, including
 * running out of memory, returns null instead of throwing.
 */
private fun loadBlurredImage(
    context: Context,
    imageUrl: String,
    size: IntSize,
    scrim: FloatArray,
    blurRadius: Int,
    leftScrim: FloatArray?
): ImageBitmap? {
    return try {
        val targetWidth = 640
        // The width is fixed at 640 and the height follows the screen's aspect ratio; a 1080x1920
        // size gives 640*1920/1080 = 1137.
        val targetHeight = (targetWidth.toFloat() * size.height.toFloat() /
            size.width.toFloat()).toInt().coerceAtLeast(1)
        val future = Glide.with(context)
            .asBitmap()
            .load(imageUrl)
            .centerCrop()
            .override(targetWidth, targetHeight)
            .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
        val argb = try {
            val loaded = future.get()
            // Canvas needs a mutable bitmap, and the copy keeps the pixels usable after the Glide
            // resource is released below.
            loaded.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
        } finally {
            Glide.with(context).clear(future)
        }

        // Maps an opacity in 0..1 to a black ARGB color with that alpha.
        fun alphaMask(v: Float) = (v.coerceIn(0f, 1f) * 255).toInt().shl(24)

        val sp = android.graphics.Paint()
        val hh = argb.height.toFloat()
        // The three scrim values become evenly spaced stops running top to bottom. For example,
        // 0.5 maps to 127 shl 24, which is black at alpha 127; values outside 0..1 are clamped
        // first.
        sp.shader = android.graphics.LinearGradient(0f, 0f, 0f, hh,
            intArrayOf(alphaMask(scrim[0]), alphaMask(scrim[1]), alphaMask(scrim[2])), null, android.graphics.Shader.TileMode.CLAMP)
        val canvas = android.graphics.Canvas(argb)
        canvas.drawRect(0f, 0f, argb.width.toFloat(), argb.height.toFloat(), sp)

        // The optional second scrim darkens only the left 70% of the width, from left to right,
        // and is skipped unless it has at least three values.
        if (leftScrim != null && leftScrim.size >= 3) {
            val leftW = argb.width * 0.70f
            val lp = android.graphics.Paint()
            lp.shader = android.graphics.LinearGradient(0f, 0f, leftW, 0f,
                intArrayOf(alphaMask(leftScrim[0]), alphaMask(leftScrim[1]), alphaMask(leftScrim[2])), null, android.graphics.Shader.TileMode.CLAMP)
            canvas.drawRect(0f, 0f, leftW, argb.height.toFloat(), lp)
        }

        GlassScenes.blurBitmap(argb, blurRadius)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    } catch (e: OutOfMemoryError) {
        null
    }
}

// Cross-fades from the previous blurred backdrop to the next one.
@Composable
private fun rememberGlassEnv(next: ImageBitmap?, size: IntSize): GlassEnv? {
    // Holds the bitmap being faded in; previousBitmap holds the one being faded out, and blurFade
    // is the progress from 0 to 1.
    val currentBitmap = remember { mutableStateOf(next) }
    val previousBitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val blurFade = remember { Animatable(1f) }

    // A new bitmap cancels any fade still running and starts over from the bitmap currently shown.
    LaunchedEffect(next) {
        val previous = currentBitmap.value
        when {
            next == previous -> Unit
            // Clearing drops both bitmaps at once, with no fade-out.
            next == null -> {
                currentBitmap.value = null
                previousBitmap.value = null
                blurFade.snapTo(1f)
            }
            else -> {
                previousBitmap.value = previous
                currentBitmap.value = next
                blurFade.snapTo(0f)
                blurFade.animateTo(1f, tween(400))
                previousBitmap.value = null
            }
        }
    }

    val crossfade = remember { BlurCrossfade(currentBitmap, previousBitmap, blurFade.asState() as androidx.compose.animation.core.AnimationState<Float, androidx.compose.animation.core.AnimationVector1D>) }
    // The env is rebuilt only when a current bitmap appears or disappears, or when the size
    // changes. Swaps between non-null bitmaps reach it through the holders passed to GlassEnv.
    return remember(crossfade.current.value != null, size) {
        if (crossfade.current.value != null) {
            GlassEnv(crossfade.current, size, crossfade.previous, crossfade.fade)
        } else null
    }
}
