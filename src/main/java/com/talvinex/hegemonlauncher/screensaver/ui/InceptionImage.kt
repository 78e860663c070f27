/*
 * Prepares a depth-based parallax render of a still image off the main thread and draws it on a
 * Compose Canvas. A produceState keyed on the bitmap and depth map shrinks the image, builds an
 * optional person mask, then builds a mesh or layer render chosen by a system property, yielding
 * null while working or after a failure. A 100 ms ticker keeps a clock state current, and readyAt
 * records when a render arrived. These states, a random phase offset and reused paint, rect and
 * mesh state go into one remembered ParallaxDrawLambda that the Canvas calls to draw.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import com.talvinex.hegemonlauncher.screensaver.depth.DepthMap
import com.talvinex.hegemonlauncher.screensaver.depth.Layers
import com.talvinex.hegemonlauncher.screensaver.depth.MaskRefiner
import com.talvinex.hegemonlauncher.screensaver.depth.MeshWarp
import com.talvinex.hegemonlauncher.screensaver.logMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.random.Random

/**
 * Reads an Android system property through reflection, returning [def] on any failure.
 */
fun getSystemProperty(key: String, def: String): String {
    // Any Throwable, such as the class or method being unavailable, makes the function return def.
    return try {
        val systemProperties = Class.forName("android.os.SystemProperties")
        val get = systemProperties.getMethod("get", String::class.java, String::class.java)
        get.invoke(null, key, def) as String
    } catch (e: Throwable) {
        def
    }
}

/**
 * Draws [image] with a parallax effect (mesh warp or layers) built from its depth map.
 */
@Composable
fun InceptionImage(
    image: ImageBitmap,
    depth: DepthMap,
    modifier: Modifier = Modifier,
) {
    // Keyed on image, so the conversion runs again only when a new image arrives.
    val androidImage = remember(image) { image.asAndroidBitmap() }

    // Precompute effect data (Mesh or Layers) depending on adb debug prop
    val render = produceState<Render?>(initialValue = null, key1 = androidImage, key2 = depth) {
        // Clears the previous result first, so a render built from older inputs is not drawn while
        // the new one is computed.
        value = null
        value = withContext(Dispatchers.Default) {
            try {
                val mode = getSystemProperty("debug.hegemon.inception", "mesh")
                val motion = getSystemProperty("debug.hegemon.inception.motion", "zoom")
                // Any value other than "pan", including unknown ones, selects zoom.
                val animZoom = motion != "pan"

                val maxW = 1280
                var working = androidImage
                if (androidImage.width > maxW) {
                    // Keeps the aspect ratio with integer math, for example 1920×1080 becomes
                    // 1280×720 because 1080*1280/1920 = 720.
                    working = Bitmap.createScaledBitmap(androidImage, maxW, androidImage.height * maxW / androidImage.width, true)
                }
                val w = working.width
                val h = working.height

                val argb = IntArray(w * h)
                // Fills argb row by row with a stride of w, so pixel (x, y) is at index y*w + x.
                working.getPixels(argb, 0, w, 0, 0, w, h)
                val t0 = System.currentTimeMillis()

                val srcDet = FaceFinder.detectFaces(working)
                val srcMask = PersonSegmenter.maskWithFaces(working, srcDet)
                val t2 = System.currentTimeMillis()

                val cols = 96
                val rows = 54
                // With no segmenter mask, refinedMask stays null and the depth steps below receive
                // null.
                val refinedMask = if (srcMask != null) {
                    MaskRefiner.refine(srcMask, argb, w, h)
                } else null

                val masksStatus = if (refinedMask != null) "${srcDet.size} fețe, mască ${t2 - t0} ms + aliniere ${System.currentTimeMillis() - t2} ms" else "indisponibilă"

                // Every mode except "layers", including the default "mesh", takes the mesh path.
                if (mode != "layers") {
                    val poisson = Layers.refineDepth(argb, w, h, depth, refinedMask, 36)
                    val meshRes = MeshWarp.buildMesh(poisson, w, h)
                    // Gives the mesh render its own copy instead of the bitmap converted from
                    // image. A scaled bitmap is already separate and is kept as is.
                    if (working === androidImage) {
                        working = androidImage.copy(Bitmap.Config.ARGB_8888, false)
                    }
                    logMessage("Inception: plasă ${cols}×${rows} ${w}×${h} (${if (animZoom) "zoom" else "pan"}) în ${System.currentTimeMillis() - t0} ms (mască persoane: $masksStatus)")
                    val msilly = MeshWarp.median(meshRes)
                    return@withContext MeshRender(working, meshRes, msilly, animZoom)
                } else {
                    // The layer path does not draw working, so a scaled copy is recycled.
                    // androidImage is kept because the draw lambda still uses it.
                    if (working !== androidImage) {
                        working.recycle()
                    }
                    val maskLayers = Layers.buildHardMasks(argb, w, h, depth, refinedMask)
                    // Turns the first three arrays from buildHardMasks into w×h bitmaps.
                    val bitmaps = List(3) { i -> Bitmap.createBitmap(maskLayers[i], w, h, Bitmap.Config.ARGB_8888) }
                    logMessage("Inception: ${bitmaps.size} straturi ${w}×${h} în ${System.currentTimeMillis() - t0} ms (mască persoane: $masksStatus)")
                    return@withContext LayerRender(bitmaps, animZoom)
                }
            } catch (e: Exception) {
                logMessage("Inception: pregătirea efectului a eșuat: ${e.javaClass.simpleName}: ${e.message}")
                null
            } catch (e: OutOfMemoryError) {
                logMessage("Inception: memorie insuficientă")
                null
            }
        }
    }

    val paint = remember { Paint(Paint.FILTER_BITMAP_FLAG) }
    val meshState = remember { MeshState() }
    val dst = remember { RectF() }
    // Gives each new image a random start phase between 0 and 194,000 ms.
    val phaseOffsetMs = remember(image) { Random.nextLong(0L, 194_000L) }
    val startTime = remember(image) { android.os.SystemClock.elapsedRealtime() }

    // Camera clock state
    val now = remember(image) { mutableLongStateOf(startTime) }
    val readyAt = remember(image) { mutableLongStateOf(0L) }

    // Restarts with each image and stops when the composable leaves composition.
    LaunchedEffect(image) {
        while (true) {
            kotlinx.coroutines.delay(100L)
            now.longValue = android.os.SystemClock.elapsedRealtime()
        }
    }

    val effectReady = render.value
    // Keyed on the render value, so readyAt is stamped when a non-null render arrives and stays 0
    // until then.
    LaunchedEffect(effectReady) {
        if (render.value != null) {
            readyAt.longValue = android.os.SystemClock.elapsedRealtime()
        }
    }

    // Receives the state holders rather than their values, so the lambda reads current values when
    // it draws.
    val drawLambda = remember(androidImage, dst, render, paint, startTime, phaseOffsetMs, meshState, now, readyAt) {
        ParallaxDrawLambda(androidImage, dst, render, paint, startTime, phaseOffsetMs, meshState, now, readyAt)
    }

    Canvas(modifier = modifier) {
        drawLambda(this)
    }
}
