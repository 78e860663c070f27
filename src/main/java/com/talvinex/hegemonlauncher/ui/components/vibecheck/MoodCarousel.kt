/*
 * Shows a horizontal row of mood cards for a TV screen, where the card for the focused mood sits
 * at a fixed spot 400dp from the left and its neighbours shrink with distance. MoodCarousel
 * repeats the mood list three times in a LazyRow and scrolls to the middle copy of the focused
 * mood whenever focusedIndex or the TVFocusManager focus id changes. It can also hold a blocking
 * scroll so users cannot drag the row. Each MoodCard registers with TVFocusManager, sets its
 * LEFT/RIGHT/DOWN targets and reports gaining focus, which the carousel hands to its caller as a
 * mood position; both composables write the last focused mood to VibeCheckFocusMemory. A separate
 * focusable box over the fixed spot lets the carousel take focus as a whole and activate the mood
 * at focusedIndex.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Mood carousel - 3D style carousel with adjacent cards visible
 */
@Composable
fun MoodCarousel(
    moods: List<MoodData>,
    moodImages: Map<String, MoodImageConfig>,
    focusedIndex: Int,
    onMoodSelected: (MoodData) -> Unit,
    onFocusChanged: (Int) -> Unit,
    modifier: Modifier,
    scrollEnabled: Boolean
) {
    val TAG = "MoodCarousel"
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    
    // Use large offset for infinite scrolling illusion
    val moodCount = moods.size
    val totalItems = moodCount * 3
    // For any count, odd or even, this works out to moodCount, the first slot of the middle copy:
    // with 5 moods totalItems is 15 and startIndex is 7 - 2 = 5, and with 4 moods it is 6 - 2 = 4.
    // With no moods there are no items and no list access happens.
    val startIndex = totalItems / 2 - moodCount / 2
    // The initial index only applies when the state is first created; later positions come from
    // scrollToItem in the focus effect.
    val lazyRowState = rememberLazyListState(initialFirstVisibleItemIndex = startIndex)
    // For example, with 5 moods and focusedIndex 3 this is 8, and 8 % 5 = 3 maps back to the same
    // mood.
    val targetInfiniteIndex = startIndex + focusedIndex
    
    // Track scroll job for cancellation
    var disableScrollJob by remember { mutableStateOf<Job?>(null) }
    // The flag as last composed, read after a scroll ends, when the effect's own copy may be stale
    val currentScrollEnabled by rememberUpdatedState(scrollEnabled)
    
    // Holds a scroll with user-input priority until cancelled, blocking user scrolling
    fun startDisableScrollJob() {
        // Launched in the composition scope rather than an effect scope, so the hold outlives
        // effect restarts until it is cancelled explicitly.
        disableScrollJob = coroutineScope.launch {
            lazyRowState.scroll(MutatePriority.PreventUserInput) {
                awaitCancellation()
            }
        }
    }
    
    // Card dimensions
    val cardWidthDp = 140.dp
    // Must match the horizontal padding of the viewport box below, so the box covers the slot that
    // scrollToItem scrolls the focused card into.
    val startOffsetDp = 400.dp
    
    // Collecting the focus id makes changes recompose this composable and restart the focus
    // effect, which is keyed on it.
    val currentFocusIdState by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val currentFocusId = TVFocusManager.getInstance().getCurrentFocusedId()
    
    val cardHeightDp = 180.dp
    // A fixed 1920dp width, not the measured screen width.
    val screenWidthPx = with(density) { 1920.dp.toPx() }.toInt()
    // With 140dp cards, a spacing of -70dp makes each slot start 70dp after the previous one, so
    // neighbouring cards overlap by half.
    val cardSpacing = (-70).dp
    val cardWidthPx = with(density) { cardWidthDp.toPx() }.toInt()
    val startOffsetPx = with(density) { startOffsetDp.toPx() }.toInt()
    val startPadding = with(density) { startOffsetPx.toDp() }
    // At density 1 this is 1920 - 400 - 140 = 1380dp, well above the 140dp floor. That leaves
    // enough trailing space for items near the end of the row to still scroll to the 400dp spot.
    val endPadding = with(density) { maxOf(screenWidthPx - startOffsetPx - cardWidthPx, cardWidthPx).toDp() }
    AppLogger.d(TAG, "Composing carousel, focusedIndex=$focusedIndex")
    
    LaunchedEffect(focusedIndex, currentFocusIdState) {
        val startTime = System.currentTimeMillis()
        // The method names are used only in log messages.
        val caller = Thread.currentThread().stackTrace
            .drop(3)
            .take(3)
            .joinToString(" -> ") { it.methodName }
        AppLogger.d(TAG, "Focus effect at $startTime, focus=$currentFocusIdState, caller=$caller")
        // The hold runs at a higher mutation priority than scrollToItem, so it is cancelled first
        // to let the programmatic scroll through. The 40ms pause comes before the scroll is
        // launched.
        if (!scrollEnabled && (currentFocusIdState?.contains("mood_carousel") == true || currentFocusIdState == "viewport_mood")) {
            try {
                disableScrollJob?.cancel()
            } catch (e: Exception) {
                // Cancellation failures are ignored
            }
            // Clearing the job lets the check after the scroll start a new hold.
            disableScrollJob = null
            delay(40)
        }
        // Matches any card id, which all contain "mood_carousel", or the viewport id. Focus
        // elsewhere neither saves memory nor scrolls.
        if (currentFocusIdState?.contains("mood_carousel") == true || currentFocusIdState == "viewport_mood") {
            // Save focus state
            val moodId = moods.getOrNull(focusedIndex)?.id
            // getOrNull returns null for an out-of-range focusedIndex, so nothing is saved then.
            if (moodId != null) {
                VibeCheckFocusMemory.setLastFocusedMood(focusedIndex, moodId)
            }
            
            if (focusedIndex >= 0 && focusedIndex < moods.size) {
                try {
                    // Launched in the outer scope, so a restart of this effect by a new key does
                    // not cancel a scroll already in progress.
                    coroutineScope.launch {
                        try {
                            val scrollStart = System.currentTimeMillis()
                            AppLogger.d(TAG, "Scrolling to $targetInfiniteIndex for focusedIndex=$focusedIndex ($caller)")
                            var isNavigating = false
                            try {
                                // While continuous navigation is active the scroll is skipped. A
                                // failing check counts as not navigating.
                                isNavigating = TVFocusManager.getInstance().isContinuousScrollActive()
                            } catch (e: Exception) {
                                // Treated as not navigating
                            }
                            if (!isNavigating) {
                                // Jumps without animation and makes the target the first visible
                                // item, right after the start padding, which puts it at the 400dp
                                // spot.
                                lazyRowState.scrollToItem(targetInfiniteIndex)
                            } else {
                                AppLogger.d(TAG, "Navigation in progress, scroll skipped")
                            }
                            AppLogger.d(TAG, "Scroll finished in ${System.currentTimeMillis() - scrollStart} ms")
                        } catch (e: Exception) {
                            // Log error but don't crash
                            AppLogger.e(TAG, "Scroll failed: ${e.message}")
                        }
                        // Reads the latest flag through currentScrollEnabled, because the captured
                        // scrollEnabled may be stale by the time the scroll ends.
                        if (!currentScrollEnabled && disableScrollJob == null) {
                            startDisableScrollJob()
                        }
                    }
                } catch (e: Exception) {
                    // Log error but don't crash
                    AppLogger.e(TAG, "Could not start scroll: ${e.message}")
                }
            }
        }
    }
    
    // Disable scroll when flag is false
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once. Later changes to scrollEnabled only act through the focus
        // effect.
        if (!scrollEnabled) {
            startDisableScrollJob()
            AppLogger.d(TAG, "User scrolling disabled")
        }
    }
    
    Box(modifier = modifier.fillMaxWidth().height(280.dp)) {
        LazyRow(
            modifier = Modifier.fillMaxSize(),
            state = lazyRowState,
            contentPadding = PaddingValues(start = startPadding, end = endPadding),
            horizontalArrangement = Arrangement.spacedBy(cardSpacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each slot maps to a mood by modulo, so slots 2, 7 and 12 of a five-mood row all show
            // mood 2.
            items(totalItems) { index ->
                val moodIndex = index % moodCount
                val mood = moods[moodIndex]
                // Distance is counted in row slots, so only the slot in the middle copy equals the
                // target and becomes the center card.
                val distanceFromCenter = remember(index, targetInfiniteIndex) { abs(index - targetInfiniteIndex) }
                val isCenterCard = remember(index, targetInfiniteIndex) { index == targetInfiniteIndex }
                
                // Scale factors based on position
                val widthScale = remember(distanceFromCenter) {
                    // For example, a card three slots from the center is drawn at 0.7 width. From
                    // six slots on, every card uses 0.55.
                    when (distanceFromCenter) {
                        0 -> 1.0f // Center - full width
                        1 -> 0.9f // Adjacent
                        2 -> 0.8f
                        3 -> 0.7f
                        4 -> 0.65f
                        5 -> 0.6f
                        else -> 0.55f
                    }
                }
                
                // Height shrinks more slowly and stays at 0.6 from four slots on.
                val heightScale = remember(distanceFromCenter) {
                    when (distanceFromCenter) {
                        0 -> 1.0f // Center - full height
                        1 -> 0.9f
                        2 -> 0.8f
                        3 -> 0.7f
                        else -> 0.6f
                    }
                }
                
                // A mood with no configured image gets a card without a backdrop.
                val image = moodImages[mood.id]
                
                // The card receives the mood position rather than the slot. Its focus callback
                // reports that position to the caller, and the carousel scrolls when the caller
                // passes it back as focusedIndex.
                MoodCard(
                    mood = mood,
                    moodImage = image,
                    isFocused = isCenterCard,
                    index = moodIndex,
                    focusedIndex = focusedIndex,
                    widthScale = widthScale,
                    heightScale = heightScale,
                    onMoodSelected = onMoodSelected,
                    onFocusChanged = { onFocusChanged(moodIndex) },
                    modifier = Modifier.width(cardWidthDp).height(cardHeightDp)
                )
            }
        }
        
        // Focusable viewport placed over the focused card position
        val isViewportFocused = currentFocusId == "viewport_mood" ||
            currentFocusId?.contains("mood_carousel") == true
        // The padding and CenterStart place this card-sized box at the same 400dp spot as the
        // scrolled card. A z-index of 30 lifts it above every card, whose highest is 10, while it
        // or a card has focus.
        Box(
            modifier = Modifier
                .padding(horizontal = startOffsetDp)
                .width(cardWidthDp)
                .height(cardHeightDp)
                .then(if (isViewportFocused) Modifier.zIndex(30f) else Modifier)
                .tvFocusable(
                    focusId = "viewport_mood",
                    areaId = "vibecheck_area",
                    onActivate = { moods.getOrNull(focusedIndex)?.let { onMoodSelected(it) } }
                )
                .align(Alignment.CenterStart)
        )
    }
}

/**
 * Single mood card with focus and image support
 */
@Composable
fun MoodCard(
    mood: MoodData,
    moodImage: MoodImageConfig?,
    isFocused: Boolean,
    index: Int,
    focusedIndex: Int,
    widthScale: Float,
    heightScale: Float,
    onMoodSelected: (MoodData) -> Unit,
    onFocusChanged: () -> Unit,
    modifier: Modifier
) {
    val density = LocalDensity.current
    // The id depends only on the mood position, so every copy of a mood in the row shares it.
    val instanceId = "mood_carousel_$index"
    val vibeConfig = MaterialTheme.colorScheme
    // Distance here is in mood positions, not row slots. With focusedIndex 1, mood 4 gets distance
    // 3, so a z-index of 5 - 3 = 2 and an elevation of 16 - 12 = 4dp.
    val distance = abs(index - focusedIndex)
    val currentFocusId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val focusManager = TVFocusManager.getInstance()
    
    // Focused card is drawn above its neighbours
    val cardModifier = modifier
        .zIndex(if (isFocused) 10f else 5.0f - distance)
        .graphicsLayer {
            // Scaling in the graphics layer only changes drawing, so the 140x180 layout slot, the
            // spacing and the scroll positions stay the same.
            scaleX = widthScale
            scaleY = heightScale
        }
    
    // TV navigation for LEFT/RIGHT
    val totalCount = mood.totalCount
    val moodId = mood.id
    
    // Handle DPAD navigation
    val focusDirections = buildMap {
        // With totalCount 5, LEFT from mood 0 goes to mood_carousel_4, and RIGHT from mood 4 goes
        // to mood_carousel_0.
        put(NavigationDirection.LEFT, "mood_carousel_${if (index > 0) index - 1 else totalCount - 1}")
        put(NavigationDirection.RIGHT, "mood_carousel_${if (index < totalCount - 1) index + 1 else 0}")
        try {
            // DOWN goes to the row item remembered for this mood. If that lookup throws, it falls
            // back to a fixed first-row id.
            put(NavigationDirection.DOWN, VibeCheckFocusMemory.getRowItemInstanceId(moodId))
        } catch (e: Exception) {
            AppLogger.e("MoodCarousel", "Could not resolve DOWN target: ${e.message}")
            put(NavigationDirection.DOWN, "vibecheck_row_0_item_0")
        }
    }
    AppLogger.d("MoodCarousel", "Focus directions for $instanceId: $focusDirections")
    
    // Only gaining focus does anything: it saves the mood and notifies the caller. Elevation drops
    // 4dp per position of distance and stays at 2dp from distance 4 on.
    Card(
        modifier = cardModifier.tvFocusable(
            focusId = instanceId,
            areaId = "mood_carousel_area",
            navigationRules = focusDirections,
            onFocusChanged = { focused ->
                if (focused) {
                    VibeCheckFocusMemory.setLastFocusedMood(index, mood.id)
                    onFocusChanged()
                }
            },
            onActivate = { onMoodSelected(mood) }
        ),
        shape = Shp.card,
        elevation = CardDefaults.cardElevation(defaultElevation = maxOf(2.dp, (16 - distance * 4).dp))
    ) {
        // Layers are drawn in order: the image, a darkening gradient, the primary-colour tint,
        // then the question text on top.
        Box(modifier = Modifier.fillMaxSize()) {
            if (moodImage != null) {
                val imageDensity = LocalDensity.current
                // Glide decodes at half the screen width but at least 640px, so a 1920dp screen at
                // density 1 gives 960 x 320.
                val screenWidthPx = with(imageDensity) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
                val moodCardHeightPx = with(imageDensity) { 320.dp.roundToPx() }
                
                // RGB_565 uses two bytes per pixel instead of four. RESOURCE caches the decoded,
                // resized image. Crop with bottom-centre alignment keeps the lower part of the
                // backdrop.
                GlideImage(
                    imageModel = { moodImage.backdropUrl },
                    modifier = Modifier.fillMaxSize().graphicsLayer { clip = true },
                    requestBuilder = {
                        Glide.with(LocalContext.current)
                            .asDrawable()
                            .override((screenWidthPx / 2).coerceAtLeast(640), moodCardHeightPx)
                            .format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    },
                    imageOptions = ImageOptions(
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.Crop
                    )
                )
            }
            
            // Gradient overlay
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Pal.background.copy(alpha = 0.7f)
                            )
                        )
                    )
            )
            
            // Tint overlay from the theme's primary color
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                vibeConfig.primary.copy(alpha = 0.3f),
                                vibeConfig.primary.copy(alpha = 0.6f)
                            )
                        )
                    )
            )
            
            // Question text
            Text(
                text = mood.question,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineSmall.copy(
                    color = Pal.textPrimary,
                    fontSize = if (isFocused) 18.sp else 16.sp,
                    fontWeight = FontWeight.Bold
                )
            )
        }
    }
}
