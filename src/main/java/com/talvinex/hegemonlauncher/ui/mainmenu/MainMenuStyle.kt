package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 메인 메뉴 배치 스타일. */
data class MainMenuStyle(
    val side: MenuSide = MenuSide.TOP,
    val autoHide: Boolean = true,
    val dock: Boolean = false,
    val cornerDp: Int = 20,
    /** 0..SHADOW_MAX */
    val shadow: Int = 2,
    /** 불투명도(%) */
    val opacityPct: Int = 70,
    val frosted: Boolean = true,
) {
    companion object {
        /**
         * The dock's glow mapping has distinct cases for steps 0 through 3, so raising this adds
         * no new glow level.
         */
        const val SHADOW_MAX = 3
        val DEFAULT = MainMenuStyle()

        /** cornerDp·opacityPct 설정 단계. */
        val CORNER_STEPS = listOf(0, 8, 16, 20, 28, 40)
        /**
         * The lowest step is 30%, which stays above the dock's 10% fill floor.
         */
        val OPACITY_STEPS = listOf(30, 50, 70, 85, 100)
    }
}

val MENU_RAIL_WIDTH = 72.dp
private val MENU_DOCK_GAP = 12.dp
val MENU_DOCK_WIDTH = 40.dp

/** [hidden]이면 접근성 트리에서 내용을 숨김. */
fun Modifier.clearSemanticsIf(hidden: Boolean): Modifier =
    if (hidden) clearAndSetSemantics { } else this

/** [overflow]가 아니면 경계 밖을 잘라냄. */
fun Modifier.clipMenu(overflow: Boolean): Modifier =
    if (!overflow) clipToBounds() else drawWithContent { drawContent() }

/** 메뉴가 차지하는 두께 — 세로 측면이면 레일 또는 독(+간격), 아니면 48dp. */
fun menuThickness(style: MainMenuStyle): Dp =
    if (style.side.isHorizontal()) {
        // A dock takes 40dp + 12dp = 52dp, a rail takes 72dp, and top or bottom menus take 48dp.
        if (style.dock) MENU_DOCK_WIDTH + MENU_DOCK_GAP else MENU_RAIL_WIDTH
    } else 48.dp
