package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.unit.dp

/** With a side menu, keeps content clear of it: padded by the menu's thickness on its side. */
fun Modifier.mainMenuContentPadding(sideMenu: Boolean): Modifier {
    if (!sideMenu) return this
    val style = MainMenu.style.value
    val thickness = menuThickness(style)
    return if (style.side == MenuSide.LEFT) padding(start = thickness) else padding(end = thickness)
}

/**
 * With a side menu, lets a backdrop reach under it: the content is drawn clipped to the bounds
 * widened by the menu inset (start to the left, end to the right, bottom downwards).
 */
fun Modifier.mainMenuBackdropPadding(sideMenu: Boolean): Modifier =
    if (!sideMenu) this else drawWithContent {
        val inset = MainMenu.resolveInset()
        clipRect(-inset.start.dp.toPx(), 0f, size.width + inset.end.dp.toPx(), size.height + inset.bottom.dp.toPx()) {
            this@drawWithContent.drawContent()
        }
    }

/** Backdrop styling for a menu [style]: the backdrop padding when the menu sits at a side. */
fun applyMainMenuStyle(modifier: Modifier, style: MainMenuStyle): Modifier =
    modifier.mainMenuBackdropPadding(style.side.isHorizontal())
