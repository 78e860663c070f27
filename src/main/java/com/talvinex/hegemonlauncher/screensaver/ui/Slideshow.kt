/*
 * Runs an endless screensaver loop inside one LaunchedEffect: it asks an ImagePicker for the next
 * entity, decodes its bitmap off the main thread, and picks a backdrop, a motion and a transition
 * for it. It then publishes the result through the current and previous Slide states. Composition
 * draws the outgoing slide under the incoming one, both driven by the shared transition Animatable
 * running from 0 to 1. The loop reads the list and config through rememberUpdatedState, so changes
 * apply on its next pass without a restart. A missing depth map turns an Inception slide into a
 * slow zoom and schedules the background depth worker.
 */
package com.talvinex.hegemonlauncher.screensaver.ui

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.talvinex.hegemonlauncher.screensaver.ImageStyle
import com.talvinex.hegemonlauncher.screensaver.Motion
import com.talvinex.hegemonlauncher.screensaver.ScreensaverConfig
import com.talvinex.hegemonlauncher.screensaver.Transition
import com.talvinex.hegemonlauncher.screensaver.depth.DepthMap
import com.talvinex.hegemonlauncher.screensaver.depth.DepthStore
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverDepthWorker
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.logMessage
import com.talvinex.hegemonlauncher.screensaver.pick.ImagePicker
import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import java.io.IOException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Cât se așteaptă când nu există nicio imagine afișabilă.
private const val IDLE_WAIT_MS = 10_000L

/** Desenează un slide, cu tranziția aplicată prin graphicsLayer. */
@Composable
private fun renderSlide(
    slide: Slide,
    transition: Transition,
    progress: Animatable<Float, AnimationVector1D>,
    scale: Float,
    forward: Boolean,
    style: ImageStyle,
) {
    val image = slide.shown

    // Every branch sits inside this box, so the layer built from progress, direction, width scale
    // and slide moves the backdrop and the image together.
    Box(
        Modifier
            .fillMaxSize()
            .graphicsLayer(TransitionLambda(progress, transition, forward, scale, slide)),
        contentAlignment = Alignment.Center,
    ) {
        val shownBackground = image.background
        // The style is checked as well as the background because the config at draw time can
        // differ from the one used when the background was built. A slide built under FIT
        // therefore loses its backdrop at once if the style switches to FILL.
        if (shownBackground != null && style != ImageStyle.FILL) {
            // Fundalul estompat umple ecranul; imaginea întreagă stă deasupra lui.
            Image(
                bitmap = shownBackground,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
                alpha = 0.55f,
                filterQuality = FilterQuality.Low,
            )
            // Fit keeps the whole image visible, while the Crop backdrop at 0.55 alpha fills the
            // bars left around it.
            Image(
                bitmap = image.bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Fit,
            )
        } else if (slide.motion == Motion.INCEPTION && slide.depth != null) {
            // Reached only when no backdrop is drawn; Slideshow loads a depth map only for slides
            // built without a background.
            InceptionImage(image = image.bitmap, depth = slide.depth)
        } else {
            // Crop fills the screen and cuts off whatever edges don't match the screen's aspect
            // ratio.
            Image(
                bitmap = image.bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * Passes each newly shown image to onShown, and passes null when the source yields nothing while a
 * slide is on screen.
 */
@Composable
fun Slideshow(
    list: List<ScreensaverImageEntity>,
    config: ScreensaverConfig,
    onShown: (ShownImage?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // current is the incoming slide, and previous is the outgoing one, kept only while the
    // transition runs; transition starts at 1 so nothing is mid-animation before the first slide.
    var current by remember { mutableStateOf<Slide?>(null) }
    var previous by remember { mutableStateOf<Slide?>(null) }
    var kind by remember { mutableStateOf(Transition.FADE) }
    val transition = remember { Animatable(1.0f) }

    // Bucla citește mereu lista și configurația curente, fără să fie repornită.
    val latest by rememberUpdatedState(list)
    val latestConfig by rememberUpdatedState(config)

    // Keyed on Unit, the loop starts once and is cancelled when Slideshow leaves composition,
    // which also cancels the motion animations and markLastShown writes launched inside it.
    LaunchedEffect(Unit) {
        val files = ScreensaverGraph.imageFiles(context)
        val dao = ScreensaverDatabase.getDatabase(context).imageDao()
        val picker = ImagePicker()
        val random = Random(System.nanoTime())
        // lastIds is the id set last given to the picker; drawnSinceProducer counts consecutive
        // load failures.
        var lastIds: Set<String> = emptySet()
        var drawnSinceProducer = 0

        while (true) {
            val source = latest
            val sourceIds = source.map { it.id }.toSet()
            // The picker is reset only when the set of ids changes, so a reordered list or edited
            // entries with the same ids keep the picker's state.
            if (sourceIds != lastIds) {
                picker.setSource(source)
                lastIds = sourceIds
            }

            val next = picker.nextImage()
            if (next == null) {
                // Nicio imagine disponibilă: golește ecranul și așteaptă.
                if (current != null) {
                    current = null
                    previous = null
                    onShown(null)
                }
                delay(IDLE_WAIT_MS)
                continue
            }

            val imageConfig = latestConfig

            val bitmap = withContext(Dispatchers.IO) {
                ScreensaverBitmaps.loadCappedBitmap(files.fileFor(next.file))
            }
            // Failures are counted against the list size: with three unreadable images the loop
            // retries at once three times, then waits IDLE_WAIT_MS and counts again. A successful
            // load resets the count.
            if (bitmap == null) {
                // Imaginea nu s-a putut încărca; după o tură întreagă de eșecuri se așteaptă.
                drawnSinceProducer++
                if (drawnSinceProducer >= source.size) {
                    delay(IDLE_WAIT_MS)
                    drawnSinceProducer = 0
                }
                continue
            }
            drawnSinceProducer = 0

            // FILL needs no backdrop; FIT forces a thumbnail, while AUTO passes forceThumbnail =
            // false to createThumbnail.
            val background = when (imageConfig.style) {
                ImageStyle.FILL -> null
                ImageStyle.FIT -> ScreensaverBitmaps.createThumbnail(bitmap, forceThumbnail = true)
                ImageStyle.AUTO -> ScreensaverBitmaps.createThumbnail(bitmap, forceThumbnail = false)
            }
            val newImage = ShownImage(next, bitmap, background)

            var motion = imageConfig.resolveMotion(random)
            var depth: DepthMap? = null
            // Depth is read only for slides without a backdrop, matching renderSlide, which draws
            // Inception only then. If no map is found, the slide becomes ZOOM_IN, and the worker
            // is queued only when a map was actually looked for.
            if (motion == Motion.INCEPTION) {
                if (background == null) depth = withContext(Dispatchers.IO) { loadDepth(files, next) }
                if (depth == null) {
                    logMessage("Inception: imaginea n-are hartă de adâncime (fundal estompat: ${background != null}) ⇒ zoom lent")
                    motion = Motion.ZOOM_IN
                    if (background == null) enqueueDepthWork(context)
                }
            }
            val slide = Slide(newImage, motion, random.nextBoolean(), depth)
            // kind is set before the swap so both the outgoing and incoming slides render with the
            // new transition.
            kind = imageConfig.resolveTransition(random)
            previous = current
            current = slide
            onShown(newImage)

            // With slideSeconds = 10, the motion runs 11,500 ms linearly: the 1,500 ms fade-in,
            // the 8,500 ms hold and about the length of the next slide's fade.
            val slideMs = imageConfig.slideSeconds * 1000L
            val transitionMs = 1500
            if (slide.motion != Motion.OFF && slide.motion != Motion.INCEPTION) {
                // Launched as a child so the loop does not wait for it; OFF and INCEPTION slides
                // get no progress animation here.
                launch {
                    slide.progress.animateTo(
                        1f,
                        animationSpec = tween(
                            (slideMs + transitionMs).toInt(),
                            easing = LinearEasing,
                        ),
                    )
                }
            }
            // Marchează momentul afișării; o eroare la scriere e ignorată.
            launch {
                withContext(Dispatchers.IO) {
                    // runCatching drops any failure so a database error never stops the slideshow.
                    runCatching { dao.markLastShown(next.id, System.currentTimeMillis()) }
                }
            }

            // The loop suspends for the whole 1,500 ms transition before dropping previous, so the
            // outgoing slide stays drawn until it is fully covered.
            transition.snapTo(0f)
            transition.animateTo(1f, tween(transitionMs))
            previous = null
            // The hold is the slide time minus the transition, with a one-second floor: 10 s gives
            // 8,500 ms, but 2 s gives 1,000 ms, so very short slides last longer than configured.
            delay((slideMs - transitionMs).coerceAtLeast(1_000))
        }
    }

    BoxWithConstraints(modifier.fillMaxSize()) {
        // The available width in pixels is what the transition layer receives as its scale.
        val scale = constraints.maxWidth.toFloat()

        // previous is composed first so current draws on top; both share one transition progress,
        // with opposite forward flags.
        previous?.let { renderSlide(it, kind, transition, scale, forward = false, style = config.style) }
        current?.let { renderSlide(it, kind, transition, scale, forward = true, style = config.style) }
    }
}

/**
 * Returns null when the image's depth file is absent or reading it throws IOException; the caller
 * runs it on Dispatchers.IO.
 */
private fun loadDepth(files: ImageFiles, image: ScreensaverImageEntity): DepthMap? =
    try {
        val file = DepthStore.depthFile(files, image.file)
        if (file.isFile) DepthMap.fromBytes(file.readBytes()) else null
    } catch (_: IOException) {
        null
    }

/** Programează calculul hărților de adâncime lipsă; o cerere aflată deja în coadă se păstrează. */
private fun enqueueDepthWork(context: Context) {
    // The work runs only while the battery is not low; charging is not required.
    val request = OneTimeWorkRequestBuilder<ScreensaverDepthWorker>()
        .setConstraints(
            Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresBatteryNotLow(true)
                .build(),
        )
        .build()

    // Because of KEEP, each Inception fallback during the slideshow calls this again without
    // stacking extra depth jobs under the shared unique name.
    WorkManager.getInstance(context.applicationContext)
        .enqueueUniqueWork(
            "hegemon_screensaver_depth",
            ExistingWorkPolicy.KEEP,
            request,
        )
}
