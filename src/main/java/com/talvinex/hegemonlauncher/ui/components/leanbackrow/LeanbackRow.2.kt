package com.talvinex.hegemonlauncher.ui.components.leanbackrow

/**
 * 카드 타입 변환
 */
fun com.talvinex.hegemonlauncher.ui.components.movierow.CardType.toLeanbackCardType(): LeanbackCardType {
    // LANDSCAPE and BANNER both map to BACKDROP. No CardType maps to TEXT.
    return when (this) {
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.POSTER -> LeanbackCardType.POSTER
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.LANDSCAPE -> LeanbackCardType.BACKDROP
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.CIRCLE -> LeanbackCardType.SQUARE
        com.talvinex.hegemonlauncher.ui.components.movierow.CardType.BANNER -> LeanbackCardType.BACKDROP
    }
}
