/*
 * Renders one mood card for a TV remote-driven carousel and scrolls a LazyRow to the focused card.
 * Each card registers with the tvFocusable system under "mood_carousel_<index>". LEFT and RIGHT
 * wrap around totalCount, and DOWN leads to a row item id remembered per mood. When the card gains
 * focus it calls onFocusChanged, and when it is activated it calls onMoodSelected with the mood
 * id. scrollToFocusedMood marks the scroll as programmatic on TVFocusManager, keeps that flag for
 * the whole scroll plus 80 ms, and then clears it.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

/**
 * 优化的心情卡片组件
 */
@Composable
fun OptimizedMoodCard(
        mood: MoodData,
        moodImage: MoodImageConfig?,
        isFocused: Boolean,
        index: Int,
        scale: Float,
        alpha: Float,
        onMoodSelected: (String) -> Unit,
        onFocusChanged: () -> Unit,
        modifier: Modifier = Modifier
) {
    // This id must match the ids built for the neighbours below, because navigation rules refer to
    // cards only through this pattern.
    val nodeId = "mood_carousel_$index"
    val vibeConfig = MaterialTheme.colorScheme
    val totalCount = mood.totalCount
    val moodId = mood.id
    // 左右循环导航，向下回到上次记住的焦点
    val neighbors = LinkedHashMap<NavigationDirection, String>()
    // Wraps around using mood.totalCount rather than any list size. With totalCount 5, index 0
    // gets left neighbour 4 and right neighbour 1.
    val prevIndex = if (index > 0) index - 1 else totalCount - 1
    // With totalCount 5, index 4 gets right neighbour 0, which closes the loop.
    val nextIndex = if (index < totalCount - 1) index + 1 else 0
    neighbors[NavigationDirection.LEFT] = "mood_carousel_$prevIndex"
    neighbors[NavigationDirection.RIGHT] = "mood_carousel_$nextIndex"
    // The remembered row item id can fail to resolve. In that case DOWN falls back to a fixed item
    // id, so the card always has a downward target.
    try {
        neighbors[NavigationDirection.DOWN] = VibeCheckFocusMemory.getRowItemInstanceId(moodId)
    } catch (e: Exception) {
        neighbors[NavigationDirection.DOWN] = "vibecheck_row_0_item_0"
    }
    // A higher zIndex draws the focused, larger card above its neighbours. graphicsLayer scaling
    // does not change the layout size, so shrunken cards keep their full slot.
    Card(
            modifier = modifier
                    .zIndex(if (isFocused) 10f else 5f)
                    .graphicsLayer {
                        scaleX = scale
                        scaleY = scale
                        this.alpha = alpha
                    }
                    .tvFocusable(
                            focusId = nodeId,
                            areaId = "mood_carousel_area",
                            navigationRules = neighbors,
                            onFocusChanged = { focused -> if (focused) onFocusChanged() },
                            autoActivate = false,
                            onActivate = { onMoodSelected(mood.id) }
                    ),
            shape = Shp.card,
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // With no image config the card shows only the gradients and the text.
            if (moodImage != null) {
                val density = LocalDensity.current
                // Screen width is turned from dp to pixels here so that the Glide override below
                // works in pixels.
                val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.roundToPx() }
                val moodCardHeightPx = with(density) { 320.dp.roundToPx() }
                // Glide decodes at a width of max(half the screen width, 640) px and a height of
                // 320 dp. For example, a 960 dp screen at density 2 gives 960 by 640 px. RGB_565
                // uses 2 bytes per pixel instead of 4, and RESOURCE caches the transformed result
                // on disk.
                GlideImage(
                        imageModel = { moodImage.backdropUrl },
                        modifier = Modifier.fillMaxSize(),
                        requestOptions = {
                            RequestOptions()
                                    .override(maxOf(screenWidthPx / 2, 640), moodCardHeightPx)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        },
                        imageOptions = ImageOptions(
                                alignment = Alignment.Center,
                                contentScale = ContentScale.Crop
                        )
                )
            }
            // This gradient runs from clear at the top to 70% background colour at the bottom,
            // darkening the lower part of the image.
            Box(
                    modifier = Modifier
                            .fillMaxSize()
                            .background(
                                    Brush.verticalGradient(
                                            listOf(Color.Transparent, Pal.background.copy(alpha = 0.7f))
                                    )
                            )
            )
            // This layer tints the whole card with the theme's primary colour, from 30% alpha at
            // the top to 60% at the bottom.
            Box(
                    modifier = Modifier
                            .fillMaxSize()
                            .background(
                                    Brush.verticalGradient(
                                            listOf(
                                                    vibeConfig.primary.copy(alpha = 0.3f),
                                                    vibeConfig.primary.copy(alpha = 0.6f)
                                            )
                                    )
                            )
            )
            // The question text grows from 16 sp to 18 sp when the card is focused.
            Text(
                    text = mood.question,
                    modifier = Modifier.align(Alignment.Center).padding(16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall.copy(
                            color = Pal.textPrimary,
                            fontSize = (if (isFocused) 18 else 16).sp,
                            fontWeight = FontWeight.Bold
                    )
            )
        }
    }
}

/**
 * 焦点索引有效时，在 coroutineScope 中把 LazyRow 滚动到焦点项
 */
internal fun scrollToFocusedMood(
        focusedIndex: Int,
        moods: List<MoodData>,
        coroutineScope: CoroutineScope,
        lazyRowState: LazyListState
) {
    // An index outside the list, including any index when the list is empty, does nothing.
    if (focusedIndex >= 0 && focusedIndex < moods.size) {
        // 触发滚动的调用链
        val caller = Thread.currentThread().stackTrace
                .drop(3)
                .take(3)
                .joinToString(" -> ") { it.methodName }
        // The function returns at once; the scroll runs later in the given scope.
        coroutineScope.launch {
            try {
                // The programmatic-scroll flag is set before any scroll starts, so it covers the
                // whole motion.
                TVFocusManager.getInstance().setProgrammaticScroll(true)
                val startTime = System.currentTimeMillis()
                // If checking for rapid navigation throws, the code falls back to the animated
                // scroll.
                val isRapidNavigation = try {
                    TVFocusManager.getInstance().isRapidNavigation()
                } catch (e: Exception) {
                    false
                }
                // During rapid navigation the list jumps straight to the item. Otherwise
                // animateScrollToItem suspends until the animation ends, with the item at offset
                // 0.
                if (isRapidNavigation) {
                    lazyRowState.scrollToItem(focusedIndex, 0)
                } else {
                    lazyRowState.animateScrollToItem(focusedIndex, 0)
                }
                val elapsedMs = System.currentTimeMillis() - startTime
            } catch (e: Exception) {
                // 滚动失败时忽略
            } finally {
                // 等滚动稳定后再结束程序化滚动状态
                try {
                    // If the coroutine is cancelled, delay throws. That exception is caught here,
                    // so the flag is still cleared on the next line.
                    delay(80)
                } catch (e: Exception) {
                }
                // Runs after both success and failure, so the flag never stays set once this
                // coroutine finishes.
                TVFocusManager.getInstance().setProgrammaticScroll(false)
            }
        }
    }
}
