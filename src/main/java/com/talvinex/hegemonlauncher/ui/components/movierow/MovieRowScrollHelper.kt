package com.talvinex.hegemonlauncher.ui.components.movierow

import com.talvinex.hegemonlauncher.util.AppLogger
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlin.coroutines.cancellation.CancellationException

/**
 * Card sizing and scroll-animation helpers for movie rows.
 */
object MovieRowScrollHelper {
    
    private const val TAG = "MovieRowScrollHelper"
    
    const val VIEWPORT_POSITION = 20
    
    const val ITEM_WIDTH = 180
    const val ITEM_SPACING = 16
    const val ALIGNMENT_CORRECTION = 15
    const val INITIAL_PADDING = 20

    /** Poster width fraction in info card mode (~38%). */
    const val INFO_CARD_POSTER_WIDTH_FRACTION = 0.38f
    
    /**
     * Both scroll helpers share this 300 ms tween with no delay.
     */
    private val scrollAnimationSpec = TweenSpec<Float>(
        durationMillis = 300,
        delay = 0,
        easing = FastOutSlowInEasing
    )

    /**
     * Returns the height-to-width ratio for a given card type.
     * Poster: 2:3. Landscape: 16:9. Circle: 1:1. Banner: 5:2.
     * INFO_CARD always returns 0.57.
     */
    fun resolveAspectRatio(
        cardType: CardType,
        cardSize: CardSize,
        presentationType: PresentationType = PresentationType.NORMAL
    ): Float {
        // INFO_CARD ignores both cardType and cardSize.
        if (presentationType == PresentationType.INFO_CARD) return 0.57f

        // Each ratio is height divided by width: 3/2 = 1.5, 9/16 = 0.5625, 2/5 = 0.4.
        return when (cardType) {
            CardType.POSTER -> 1.5f
            CardType.LANDSCAPE -> 0.5625f
            CardType.CIRCLE -> 1f
            CardType.BANNER -> 0.4f
        }
    }

    /**
     * Returns a width for a given card type and size.
     * For INFO_CARD, returns a fixed panel width that varies by CardSize:
     * LARGE=460, MEDIUM=400, SMALL=350, TINY=300.
     * For other presentation types, uses the card type to determine dimensions.
     */
    fun resolveCardWidth(
        cardType: CardType,
        cardSize: CardSize,
        presentationType: PresentationType = PresentationType.NORMAL
    ): Int {
        // In INFO_CARD mode the width depends only on the size, not on the card type.
        if (presentationType == PresentationType.INFO_CARD) {
            return when (cardSize) {
                CardSize.LARGE -> 460
                CardSize.MEDIUM -> 400
                CardSize.SMALL -> 350
                CardSize.TINY -> 300
            }
        }
        return when (cardType) {
            CardType.POSTER -> when (cardSize) {
                CardSize.LARGE -> 220
                CardSize.MEDIUM -> 180
                CardSize.SMALL -> 120
                CardSize.TINY -> 100
            }
            CardType.LANDSCAPE -> when (cardSize) {
                CardSize.LARGE -> 320
                CardSize.MEDIUM -> 240
                CardSize.SMALL -> 180
                CardSize.TINY -> 140
            }
            CardType.CIRCLE -> when (cardSize) {
                CardSize.LARGE -> 160
                CardSize.MEDIUM -> 120
                CardSize.SMALL -> 80
                CardSize.TINY -> 60
            }
            CardType.BANNER -> when (cardSize) {
                CardSize.LARGE -> 400
                CardSize.MEDIUM -> 320
                CardSize.SMALL -> 240
                CardSize.TINY -> 180
            }
        }
    }

    /**
     * Performs a smooth scroll of [scrollState] to [index].
     */
    suspend fun animateScrollToItem(
        scrollState: ScrollState,
        index: Int
    ) {
        try {
            // Any exception is logged and not rethrown, so the call returns normally whether or
            // not the scroll finished.
            scrollState.animateScrollTo(index, scrollAnimationSpec)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.e(TAG, "Animate scroll failed: ${e.message}")
        }
    }

    /**
     * Variant of [animateScrollToItem] for LazyRow.
     */
    suspend fun animateScrollToItemLazyRow() {
        val timestamp = System.currentTimeMillis()
        // Drops the first three stack frames and names the next three for the log line.
        val caller = Thread.currentThread().stackTrace.drop(3).take(3)
            .joinToString(" -> ") { it.className.substringAfterLast('.') + ":" + it.methodName }
        AppLogger.d(TAG, "$timestamp [$caller] LazyRow animateScroll started")

        try {
            // No row state reaches this helper, so the scroll has no target and always fails.
            val noState: ScrollableState? = null
            noState!!.animateScrollBy(0f, scrollAnimationSpec)
        } catch (e: Exception) {
            AppLogger.e(TAG, "$timestamp LazyRow animateScroll failed: ${e.message}")
            // Returning here means the completion line is only logged when the scroll call did not
            // throw.
            return
        }

        try {
            AppLogger.i(TAG, "$timestamp [$caller] completed scroll in ${System.currentTimeMillis() - timestamp}ms")
        } catch (e: Exception) {
            AppLogger.e(TAG, "$timestamp Failed to log scroll state: ${e.message}")
        }
    }

    /**
     * Converts a CardType+CardSize width to the landscape-equivalent width,
     * accounting for aspect ratio.
     */
    fun computeLandscapeEquivalentWidth(cardType: CardType, cardSize: CardSize, explicitWidth: Int?): Int {
        // baseWidth is really a height: width × (height/width). An explicitWidth is used directly
        // as that height.
        val baseWidth = if (explicitWidth != null) explicitWidth.toFloat()
            else resolveCardWidth(cardType, cardSize).toFloat() *
                    resolveAspectRatio(cardType, cardSize)
        // Gives the width of a landscape card with the same height. For example, POSTER MEDIUM:
        // 180 × 1.5 = 270, and 270 / 0.5625 = 480.
        return (baseWidth / resolveAspectRatio(CardType.LANDSCAPE, cardSize)).toInt()
    }
}
