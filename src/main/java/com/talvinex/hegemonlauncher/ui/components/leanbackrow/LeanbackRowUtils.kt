/*
 * Converts layout sizes to pixels for leanback rows: dpToPx scales a dp value by the display
 * density, and getCardPixelSize reads a base width and height from dimension resources by card
 * type, then scales both by a size multiplier.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow

import android.content.Context
import android.util.TypedValue

/**
 * 유틸리티 클래스
 */
object LeanbackRowUtils {
    
    private const val TAG = "LeanbackRowUtils"
    
    /**
     * dp를 픽셀로 변환
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val metrics = context.resources.displayMetrics
        // applyDimension multiplies dp by the display density, and toInt truncates, so 10 dp at
        // density 1.5 gives 15 px and 10.5 dp gives 15 (15.75 truncated).
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            metrics
        ).toInt()
    }
    
    /**
     * 카드 타입에 따른 픽셀 크기 가져오기
     */
    fun getCardPixelSize(
        context: Context,
        cardType: LeanbackCardType,
        cardSize: LeanbackCardSize
    ): Pair<Int, Int> {
        // With no else branch, this when must cover every card type, so a new type needs its own
        // branch here.
        val (baseWidth, baseHeight) = when (cardType) {
            LeanbackCardType.POSTER -> Pair(
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.movie_card_width
                ),
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.movie_card_height
                )
            )
            LeanbackCardType.BACKDROP -> Pair(
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.backdrop_card_width
                ),
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.backdrop_card_height
                )
            )
            LeanbackCardType.SQUARE -> {
                val squareSize = context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.square_card_size
                )
                // Square cards use one dimension for both sides.
                Pair(squareSize, squareSize)
            }
            LeanbackCardType.TEXT -> Pair(
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.text_card_width
                ),
                context.resources.getDimensionPixelSize(
                    com.talvinex.hegemonlauncher.AppResources.dimen.text_card_height
                )
            )
        }
        
        // 사이즈에 따른 배율 적용
        val multiplier = when (cardSize) {
            // SMALL shrinks to 80% and LARGE grows to 120% of the resource size.
            LeanbackCardSize.SMALL -> 0.8f
            LeanbackCardSize.MEDIUM -> 1.0f
            LeanbackCardSize.LARGE -> 1.2f
        }
        
        // Each side is scaled, then truncated: a 200 x 300 px poster gives 240 x 360 at LARGE, and
        // a 201 px side gives 160 at SMALL (160.8 truncated).
        return Pair(
            (baseWidth * multiplier).toInt(),
            (baseHeight * multiplier).toInt()
        )
    }
}
